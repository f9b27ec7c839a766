/*
 * Serializable holder pairing an image URL and title with optional AiModuleList children.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable
import java.util.ArrayList

/**
 * childList defaults to null rather than empty, so readers must null-check it.
 */
data class AiThemeChild(
        var imgUrl: String = "",
        var title: String = "",
        var childList: ArrayList<AiModuleList>? = null
) : Serializable
