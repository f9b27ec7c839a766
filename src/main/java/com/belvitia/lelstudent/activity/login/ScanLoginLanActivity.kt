/*
 * Reuses ScanLoginActivity under a separate activity class, adding no behaviour.
 */
package com.belvitia.lelstudent.activity.login

class ScanLoginLanActivity : ScanLoginActivity() {
}
