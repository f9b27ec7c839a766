/*
 * Subclass that adds nothing to LelAddClassActivity and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.book

class LelAddClassLanActivity : LelAddClassActivity()
