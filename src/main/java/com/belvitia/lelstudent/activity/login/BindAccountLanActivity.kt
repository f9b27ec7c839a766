/*
 * Subclass of BindAccountActivity that adds and overrides no members.
 */
package com.belvitia.lelstudent.activity.login

class BindAccountLanActivity: BindAccountActivity() {
}
