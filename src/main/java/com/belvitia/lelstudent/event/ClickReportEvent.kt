package com.belvitia.lelstudent.event

/**
 * @des 点击报告事件
 */
class ClickReportEvent
