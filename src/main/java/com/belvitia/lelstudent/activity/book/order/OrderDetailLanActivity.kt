/*
 * Declares OrderDetailLanActivity, which adds nothing to OrderDetailActivity.
 */
package com.belvitia.lelstudent.activity.book.order

class OrderDetailLanActivity : OrderDetailActivity()
