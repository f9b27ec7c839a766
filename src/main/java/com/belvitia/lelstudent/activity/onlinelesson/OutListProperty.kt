package com.belvitia.lelstudent.activity.onlinelesson

// Read/write access to the activity's outList property
open class OutListProperty(val activity: TeacherWordBookActivity ) {
    fun get(): Any? {
        return activity.outList
    }

    fun set(value: Any?) {
        // A non-list value throws ClassCastException. Element types are not checked here.
        activity.outList = value as List<com.belvitia.lelstudent.entity.online.TemplateOutList>
    }
}
