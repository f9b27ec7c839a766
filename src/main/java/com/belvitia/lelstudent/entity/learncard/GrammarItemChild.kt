/*
 * Holds a grammar item's names and code, with a nullable list of GrammarItemSec children.
 */
package com.belvitia.lelstudent.entity.learncard

import java.util.ArrayList

data class GrammarItemChild(var children: ArrayList<GrammarItemSec>? = null, var cnName: String = "",
                            var code: String = "", var enName: String = "",
                            var ftName: String = "")
