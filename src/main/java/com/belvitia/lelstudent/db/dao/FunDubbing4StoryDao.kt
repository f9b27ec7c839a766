/*
 * Room DAO for TFunDubbing4StoryData whose lookups and single-row deletes key on SQLite's implicit
 * rowid, bound from a String argument.
 */
package com.belvitia.lelstudent.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.belvitia.lelstudent.entity.db.FunDubbing4Story

@Dao
interface FunDubbing4StoryDao {

    @get:Query("SELECT * FROM TFunDubbing4StoryData")
    val all: List<FunDubbing4Story>

    @Insert
    fun insert(data: FunDubbing4Story):Long

    @Update
    fun update(data: FunDubbing4Story)

    @Delete
    fun delete(vararg data: FunDubbing4Story)

    /**
     * find and findtag run the same rowid query.
     */
    @Query("SELECT * FROM TFunDubbing4StoryData where rowid = :tag ")
    fun find(tag: String):FunDubbing4Story


    @Query("DELETE FROM TFunDubbing4StoryData where rowid = :funDubbingTag ")
    fun delete(funDubbingTag: String)


    /**
     * Unlike the other deletes, this has no filter and removes every story row.
     */
    @Query("DELETE FROM TFunDubbing4StoryData")
    fun deleteAll()

    @Query("SELECT * FROM TFunDubbing4StoryData where rowid = :funDubbingTag ")
    fun findtag(funDubbingTag: String):FunDubbing4Story

}
