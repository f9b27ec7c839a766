/*
 * Declares a subclass that reuses ChoiceCityActivity with no changes of its own.
 */
package com.belvitia.lelstudent.activity.base

class ChoiceCityLanActivity : ChoiceCityActivity()
