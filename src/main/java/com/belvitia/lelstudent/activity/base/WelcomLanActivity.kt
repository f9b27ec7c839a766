/*
 * Subclass of WelcomActivity that adds no members and inherits all its behaviour.
 */
package com.belvitia.lelstudent.activity.base

class WelcomLanActivity : WelcomActivity() {

}
