/*
 * Declares an empty class with no fields or members.
 */
package com.belvitia.lelstudent.entity.main

class ShowVipDate
