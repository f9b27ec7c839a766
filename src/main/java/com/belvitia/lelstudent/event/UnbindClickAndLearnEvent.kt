/*
 * Marker class with no fields, so its type alone carries information.
 */
package com.belvitia.lelstudent.event

class UnbindClickAndLearnEvent
