/*
 * Declares a subclass of AgreementActivity that adds no members of its own.
 */
package com.belvitia.lelstudent.activity.base

class AgreementLanActivity : AgreementActivity()
