package com.belvitia.lelstudent.event

/**
 * 是否显示评测引导
 */
class SetShowAssessmentGuidEvent
