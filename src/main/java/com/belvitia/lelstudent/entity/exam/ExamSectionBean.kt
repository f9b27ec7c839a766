/*
 * Turns either a header title or an ExamCertLeft item into a row for a sectioned list adapter,
 * with an extra type tag on each row.
 */
package com.belvitia.lelstudent.entity.exam

import com.chad.library.adapter.base.entity.SectionEntity

class ExamSectionBean : SectionEntity<ExamCertLeft> {
    var type: Int = 0
    /**
     * Header rows carry only the title text, plus the given type.
     */
    constructor(isHeader: Boolean, header: String, type: Int) : super(isHeader, header) {
        this.type = type
    }
    /**
     * Item row whose type stays 0.
     */
    constructor(examCertLeft: ExamCertLeft? = null) : super(examCertLeft)
    constructor(examCertLeft: ExamCertLeft?, type: Int) : super(examCertLeft) {
        this.type = type
    }
}
