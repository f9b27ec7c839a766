/*
 * Data class of five nullable strings, each null unless set.
 */
package com.belvitia.lelstudent.entity

data class UpImgDub(
	var audioUrl: String?=null,
	var context: String?=null,
	var imgUrl: String?=null,
	var score: String?=null,
	var sort: String?=null
)
