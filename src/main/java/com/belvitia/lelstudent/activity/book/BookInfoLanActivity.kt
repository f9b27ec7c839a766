/*
 * Subclass that adds nothing to BookInfoActivity and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.book

class BookInfoLanActivity : BookInfoActivity()
