/*
 * Serializable book module record that holds names, ids, one ContentData and a list of
 * ContentDataFor items, and also serves as a multi-type list item for the adapter library.
 */
package com.belvitia.lelstudent.entity.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class Modules implements Serializable, MultiItemEntity {

    /**
     * bookModuleCnName :
     * bookModuleEnName :
     * bookModuleId : 0
     * contentData : {"coverUrl":"","enName":"","zipUrl":""}
     * contentDataForArray : []
     * contentId : 0
     * moduleId : 0
     */

    private String bookModuleCnName;
    private String bookModuleEnName;
    /**
     * bookModuleId is a long while contentId and moduleId are ints, so these ids are not
     * interchangeable without a cast.
     */
    private long bookModuleId;
    private ContentData contentData;
    /**
     * The declared type is ArrayList rather than List, so the setter accepts only ArrayList
     * instances.
     */
    private ArrayList<ContentDataFor> contentDataForArray;
    private int contentId;
    private int moduleId;

    public String getBookModuleCnName() {
        return bookModuleCnName;
    }

    public void setBookModuleCnName(String bookModuleCnName) {
        this.bookModuleCnName = bookModuleCnName;
    }

    public String getBookModuleEnName() {
        return bookModuleEnName;
    }

    public void setBookModuleEnName(String bookModuleEnName) {
        this.bookModuleEnName = bookModuleEnName;
    }

    public long getBookModuleId() {
        return bookModuleId;
    }

    public void setBookModuleId(long bookModuleId) {
        this.bookModuleId = bookModuleId;
    }

    public ContentData getContentData() {
        return contentData;
    }

    public void setContentData(ContentData contentData) {
        this.contentData = contentData;
    }

    public ArrayList<ContentDataFor> getContentDataForArray() {
        return contentDataForArray;
    }

    public void setContentDataForArray(ArrayList<ContentDataFor> contentDataForArray) {
        this.contentDataForArray = contentDataForArray;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * The adapter library asks each item for an int view type. Returning moduleId means items with
     * the same moduleId share a layout; for example, two modules with moduleId 3 both render with
     * the layout registered for type 3.
     */
    @Override
    public int getItemType() {
        return moduleId;
    }
}
