/*
 * Builds list section entries, either a header with a title and type or an item wrapping an
 * AiModuleList.
 */
package com.belvitia.lelstudent.entity.ai

import com.chad.library.adapter.base.entity.SectionEntity

class AiModuleSectionBean : SectionEntity<AiModuleList> {
        /**
         * Only the header constructor sets this, so item entries keep 0.
         */
        var type:Int = 0
    constructor(isHeader: Boolean, header: String,type:Int) : super(isHeader, header){
        this.type = type
    }
    constructor(bean: AiModuleList? = null) : super(bean)

}
