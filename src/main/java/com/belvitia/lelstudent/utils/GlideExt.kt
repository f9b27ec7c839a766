package com.belvitia.lelstudent.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.GenericRequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.Target

/** Keeps the source and the resized picture in the disk cache. */
fun <T : GenericRequestBuilder<*, *, *, *>> T.cache(): T {
    diskCacheStrategy(DiskCacheStrategy.ALL)
    return this
}

/**
 * A picture scaled to fit [width]×[height] pixels with its proportions kept; a size of 0 leaves
 * that side free.
 */
fun RequestManager.loadFit(url: String?, width: Int, height: Int = 0): DrawableRequestBuilder<String> {
    return load(url).fitCenter().override(
        if (width > 0) width else Target.SIZE_ORIGINAL,
        if (height > 0) height else Target.SIZE_ORIGINAL
    )
}

/**
 * A picture for [imageView]: "m_pad" (the default) fits it inside the view with its proportions
 * kept, "m_fill" fills the view and crops the rest.
 */
fun RequestManager.loadFit(url: String?, imageView: ImageView, mode: String = "m_pad"): DrawableRequestBuilder<String> {
    val request = load(url)
    return if (mode == "m_fill") request.centerCrop() else request.fitCenter()
}

/** Shows the picture as a circle. */
fun DrawableRequestBuilder<String>.roundAsCircle(context: Context): DrawableRequestBuilder<String> {
    return bitmapTransform(CircleTransform(context))
}

private class CircleTransform(context: Context) : BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val square = Bitmap.createBitmap(toTransform, x, y, size, size)
        paint.shader = BitmapShader(square, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP)
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        return result
    }

    override fun getId(): String = "com.belvitia.lelstudent.utils.CircleTransform"
}
