/*
 * Immutable serializable record; every field except pcode defaults to null.
 */
package com.belvitia.lelstudent.entity.book

import java.io.Serializable

data class ResourceOut (
  val bookId: Long?= null,
  val pcode: String = "",
  val unitIconType: Int?= null,
  val unitId: Long?= null
) : Serializable
