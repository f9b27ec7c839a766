/*
 * Subclass that adds nothing to EditHarvestAddressActivity and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.book

class EditHarvestAddressLanActivity : EditHarvestAddressActivity()
