package com.belvitia.lelstudent.entity.request;

import com.belvitia.lelstudent.entity.notice.NoticeForSchOut;

/**
 * A system notice; it opens in NoticeHtmlActivity like the other notices.
 */
public class NoticeStu extends NoticeForSchOut {
}
