/*
 * Immutable payload carrying one integer type that defaults to zero.
 */
package com.belvitia.lelstudent.event

data class RefreshUserInfoEvent(val type: Int = 0)
