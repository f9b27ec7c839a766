package com.belvitia.lelstudent.activity.base

/**
 * Adds nothing; behaves exactly like PolicyAgreementActivity.
 */
class PolicyAgreementLanActivity :PolicyAgreementActivity(){

}
