/*
 * Inherits everything from VerificationCodeActivity without adding or overriding any members.
 */
package com.belvitia.lelstudent.activity.login

class VerificationCodeLanActivity : VerificationCodeActivity() {
}
