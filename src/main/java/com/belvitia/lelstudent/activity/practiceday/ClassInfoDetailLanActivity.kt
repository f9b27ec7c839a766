/*
 * Subclass of ClassInfoDetailActivity that adds no members of its own.
 */
package com.belvitia.lelstudent.activity.practiceday

class ClassInfoDetailLanActivity : ClassInfoDetailActivity() {

}
