/*
 * Serializable template entry linking a template id and a cover image URL to a dictionary id with
 * English and Chinese names. Every member is a plain getter or setter, and no field has a default,
 * so unset values read as null.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

public class TemplateOut implements Serializable{
	private String templateId;
	private String coverUrl;
	private String dictEngName;
	private String dictId;
	private String dictChnName;
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getDictChnName() {
		return dictChnName;
	}
	public void setDictChnName(String dictChnName) {
		this.dictChnName = dictChnName;
	}
	public String getDictEngName() {
		return dictEngName;
	}
	public void setDictEngName(String dictEngName) {
		this.dictEngName = dictEngName;
	}
	public String getDictId() {
		return dictId;
	}
	public void setDictId(String dictId) {
		this.dictId = dictId;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	
	
}
