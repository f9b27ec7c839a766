/*
 * Declares a subclass that reuses AreaChoiceActivity with no changes of its own.
 */
package com.belvitia.lelstudent.activity.base

class AreaChoiceLanActivity : AreaChoiceActivity()
