/*
 * Subclass of PdfLoadActivity that adds nothing and behaves the same.
 */
package com.belvitia.lelstudent.activity.base

class PdfLoadLanActivity :PdfLoadActivity(){
}
