/*
 * Photo viewer opened when the orientation is neither portrait nor landscape.
 */
package com.belvitia.lelstudent.activity.photo

class PhotoAutoActivity : PhotoActivity() {
}
