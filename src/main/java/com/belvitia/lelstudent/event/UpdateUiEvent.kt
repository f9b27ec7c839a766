package com.belvitia.lelstudent.event

/**
 *更新UI
 */
class UpdateUiEvent
