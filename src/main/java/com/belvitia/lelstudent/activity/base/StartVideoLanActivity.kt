/*
 * Landscape variant of the splash activity; all behaviour is inherited.
 */
package com.belvitia.lelstudent.activity.base

class StartVideoLanActivity: StartVideoActivity() {

}
