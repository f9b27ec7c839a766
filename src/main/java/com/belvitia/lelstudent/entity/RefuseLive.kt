/*
 * Declares an empty class with no fields, parameters or methods.
 */
package com.belvitia.lelstudent.entity

class RefuseLive
