/*
 * A callback through which a PicGlyInfo is handed to its implementer.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import com.belvitia.lelstudent.entity.practice.PicGlyInfo;

public interface CallBackForResold {
    void sendResoldList(PicGlyInfo picGlyInfo);
}
