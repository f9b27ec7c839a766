/*
 * A second Room database, separate from AppDatabase, exposing the FunDubbing4 and FunDubbing4Story
 * DAOs; Room generates the implementation.
 */
package com.belvitia.lelstudent.adapter.db

import androidx.room.RoomDatabase
import com.belvitia.lelstudent.db.dao.FunDubbing4Dao
import com.belvitia.lelstudent.db.dao.FunDubbing4StoryDao

abstract class AppVideoData : RoomDatabase() {

    abstract fun FunDubbing4Dao(): FunDubbing4Dao

    abstract fun  FunDubbing4StoryDao() : FunDubbing4StoryDao
}
