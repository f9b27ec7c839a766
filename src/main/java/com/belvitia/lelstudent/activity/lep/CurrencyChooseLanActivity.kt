/*
 * Reuses CurrencyChooseActivity unchanged and adds no members.
 */
package com.belvitia.lelstudent.activity.lep

class CurrencyChooseLanActivity : CurrencyChooseActivity() {
}
