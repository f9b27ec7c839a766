/*
 * Subclass that adds nothing to BookDetailActivity and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.book

class BookDetailLanActivity : BookDetailActivity()
