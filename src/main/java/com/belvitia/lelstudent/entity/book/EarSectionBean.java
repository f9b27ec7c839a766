/*
 * Section list item built either as a header row carrying a title string or as a content row that
 * wraps one StoryChildList.
 */
package com.belvitia.lelstudent.entity.book;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.belvitia.lelstudent.entity.online.StoryChildList;

public class EarSectionBean extends SectionEntity<StoryChildList>{


    public EarSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public EarSectionBean(StoryChildList storyChildList) {
        super(storyChildList);
    }
}
