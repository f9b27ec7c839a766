/*
 * Subclass of FindPasswordActivity that adds no members and inherits all its behaviour.
 */
package com.belvitia.lelstudent.activity.login

class FindPasswordLanActivity : FindPasswordActivity() {

}
