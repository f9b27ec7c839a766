/*
 * Subclass that adds nothing to LelAddBookActivity and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.book

class LelAddBookLanActivity : LelAddBookActivity()
