/*
 * Separate activity type that reuses the pathway-reset screen without changes.
 */
package com.belvitia.lelstudent.activity.leplearn

class ResetPathwayLanActivity : ResetPathwayActivity(){

}
