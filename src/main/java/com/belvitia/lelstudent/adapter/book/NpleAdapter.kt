/*
 * Declares an empty adapter class with no members and no base type.
 */
package com.belvitia.lelstudent.adapter.book

class NpleAdapter() {
}
