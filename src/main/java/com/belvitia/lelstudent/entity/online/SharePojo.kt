/*
 * Holds the nullable link, title, description, image URL and bitmap for one share; fields can be
 * set one by one or all at once.
 */
package com.belvitia.lelstudent.entity.online

import android.graphics.Bitmap

class SharePojo() {
    var url: String? = null
    var title: String? = null
    var description: String? = null
    var imgUrl: String? = null
    var bitmap: Bitmap? = null

    /**
     * Runs the empty constructor first, then copies each argument into its field.
     */
    constructor(
        url: String?,
        title: String?,
        description: String?,
        imgUrl: String?,
        bitmap: Bitmap?
    ) : this() {
        this.url = url
        this.title = title
        this.description = description
        this.imgUrl = imgUrl
        this.bitmap = bitmap
    }
}
