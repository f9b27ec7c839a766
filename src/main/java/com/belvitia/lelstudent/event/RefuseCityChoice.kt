package com.belvitia.lelstudent.event

/**
 * 刷新城市数据
 */
class RefuseCityChoice
