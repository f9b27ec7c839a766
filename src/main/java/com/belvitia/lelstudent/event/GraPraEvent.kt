/*
 * Declares a field-less class, so only its type carries any meaning.
 */
package com.belvitia.lelstudent.event

class GraPraEvent
