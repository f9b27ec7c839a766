/*
 * Draws random request codes from 0 to 65534 until one is not already a key of the given map.
 */
package com.belvitia.lelstudent.utils.activityresult

import java.util.Random

object ActivityResultUtil {

    private val codeGenerator = Random()

    fun <M : Map<Int, *>> generateRequestCode(map: M): Int {
        while (true) {
            val requestCode = codeGenerator.nextInt(0xffff)

            if (map.keys.contains(requestCode).not()) return requestCode
        }
    }
}
