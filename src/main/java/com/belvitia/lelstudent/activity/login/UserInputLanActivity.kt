/*
 * Inherits everything from UserInputActivity without adding or overriding any members.
 */
package com.belvitia.lelstudent.activity.login

class UserInputLanActivity : UserInputActivity() {
}
