/*
 * Serializable holder of an image URL, an image path and question text, each defaulting to an
 * empty string.
 */
package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable

data class ImageWrite(
    var imageUrl: String = "",
    var imgPath: String = "",
    var questionText: String = ""
) : Serializable
