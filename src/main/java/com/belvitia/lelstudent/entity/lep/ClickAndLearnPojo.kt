/*
 * Bind date, name and serial number, each nullable and null by default.
 */
package com.belvitia.lelstudent.entity.lep

data class ClickAndLearnPojo(var bindDate: String? = null, var name: String? = null,
                             var serialNumber: String? = null)
