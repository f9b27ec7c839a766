/*
 * Photo viewer opened when portrait orientation is requested.
 */
package com.belvitia.lelstudent.activity.photo

class PhotoPortActivity : PhotoActivity() {
}
