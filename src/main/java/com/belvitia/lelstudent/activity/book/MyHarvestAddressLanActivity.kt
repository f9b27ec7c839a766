/*
 * Subclass that adds nothing to MyHarvestAddressActivity and inherits all of its behaviour.
 */
package com.belvitia.lelstudent.activity.book

class MyHarvestAddressLanActivity : MyHarvestAddressActivity()
