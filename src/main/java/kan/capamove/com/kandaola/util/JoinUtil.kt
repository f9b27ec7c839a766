/*
 * Two overloads, one for arrays and one for lists, build a single string by appending each element
 * in index order with the separator only between neighbours; empty input returns an empty string.
 */
package kan.capamove.com.kandaola.util

fun join(join: String, strAry: Array<String>): String {
    return with(StringBuffer()) {
        val length = strAry.size
        (0 until length).forEach {
            // Only the final index skips the separator, so ["a","b"] with "," gives "a,b".
            if (it == length - 1) {
                append(strAry[it])
            } else {
                append(strAry[it])
                append(join)
            }
        }
        return@with toString()
    }
}

fun join(join: String, listStr: List<String>): String {
    return with(StringBuffer()) {
        val size = listStr.size
        (0 until size).forEach {
            if (it == size - 1) {
                append(listStr[it])
            } else {
                append(listStr[it])
                append(join)
            }
        }
        return@with toString()
    }
}
