/*
 * Room database exposing three DAOs, for word cards, share info and play records; Room generates
 * the implementation of each accessor.
 */
package com.belvitia.lelstudent.adapter.db

import androidx.room.RoomDatabase
import com.belvitia.lelstudent.db.dao.PlayRecordDao
import com.belvitia.lelstudent.db.dao.ShareInfoDao
import com.belvitia.lelstudent.db.dao.WordCard4PojoDao

/**
 * 数据库
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun wordCard4PojoDao(): WordCard4PojoDao

    abstract fun shareInfoDao(): ShareInfoDao

    abstract fun playRecordDao(): PlayRecordDao
}
