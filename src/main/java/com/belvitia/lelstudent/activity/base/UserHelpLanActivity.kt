/*
 * Landscape variant of the user help activity, with all behaviour inherited.
 */
package com.belvitia.lelstudent.activity.base

class UserHelpLanActivity: UserHelpActivity() {
}
