/*
 * Opens PDFs, reusing all behaviour of OpenPdfActivity unchanged.
 */
package com.belvitia.lelstudent.activity.onlinelesson

class OpenPdfLanActivity : OpenPdfActivity() {

}
