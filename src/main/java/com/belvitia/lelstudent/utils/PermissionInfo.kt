package com.belvitia.lelstudent.utils

/** The outcome of a permission request: whether all were granted, and the permissions concerned. */
data class PermissionInfo(val success: Boolean, val permissions: List<String?> = emptyList())
