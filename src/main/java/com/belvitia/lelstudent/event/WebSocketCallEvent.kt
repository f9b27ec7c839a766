package com.belvitia.lelstudent.event

/**
 * Mutable payload of two optional strings, msg and type; here type is text, not Int.
 */
data class WebSocketCallEvent(var msg:String="",var type:String="")
