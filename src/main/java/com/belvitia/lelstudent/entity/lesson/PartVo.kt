/*
 * Serializable pair of HostPost lists, one for hotspots and one for text, each null until
 * assigned.
 */
package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable
import java.util.ArrayList

data class PartVo(
    var hotspotList: ArrayList<HostPost>? = null,
    var textList: ArrayList<HostPost>? = null
) : Serializable
