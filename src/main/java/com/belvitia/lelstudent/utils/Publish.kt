package com.belvitia.lelstudent.utils

/** The app's publish flavours; this tree is the LEP one (see PublishUtil.kt). */
enum class Publish {
    LEP, XIAODI, FINGER
}
