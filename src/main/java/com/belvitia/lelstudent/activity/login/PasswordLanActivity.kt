/*
 * Declares PasswordLanActivity, which inherits all behavior from PasswordActivity unchanged.
 */
package com.belvitia.lelstudent.activity.login

class PasswordLanActivity : PasswordActivity()
