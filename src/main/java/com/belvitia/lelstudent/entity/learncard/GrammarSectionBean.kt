/*
 * Wraps GrammarItemChild as a SectionEntity so one sectioned list holds both header and item rows.
 */
package com.belvitia.lelstudent.entity.learncard

import com.chad.library.adapter.base.entity.SectionEntity

class GrammarSectionBean : SectionEntity<GrammarItemChild> {


    constructor(isHeader: Boolean, header: String) : super(isHeader, header)


    /**
     * Builds an item row; header rows use the other constructor.
     */
    constructor(item: GrammarItemChild) : super(item)

}
