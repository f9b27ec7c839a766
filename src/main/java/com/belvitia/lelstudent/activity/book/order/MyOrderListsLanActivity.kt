/*
 * Reuses MyOrderListsActivity unchanged under a separate activity class.
 */
package com.belvitia.lelstudent.activity.book.order

class MyOrderListsLanActivity: MyOrderListsActivity()
