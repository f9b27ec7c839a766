/*
 * Subclass of ModifierHeadActivity that adds nothing and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.base

class ModifierHeadLanActivity : ModifierHeadActivity() {
}
