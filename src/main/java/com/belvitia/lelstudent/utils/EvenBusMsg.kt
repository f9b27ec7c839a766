package com.belvitia.lelstudent.utils

/** Posted after a login: screens that wait for it reload, the web login page closes. */
data class EvenBusMsg(var isLogin: Boolean = true)
