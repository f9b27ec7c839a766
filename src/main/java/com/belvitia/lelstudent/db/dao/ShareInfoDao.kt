/*
 * Room DAO for ShareInfoData whose queries are restricted to rows with service_name 'sign'; entity
 * insert, update and delete act on whatever row they are given.
 */
package com.belvitia.lelstudent.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.belvitia.lelstudent.entity.online.ShareInfoData

@Dao
interface ShareInfoDao {
    @get:Query("SELECT * FROM ShareInfoData where service_name == 'sign' ORDER BY p_id")
    val all: List<ShareInfoData>

    /**
     * Each array value is expanded into the IN list and matched against p_id; non-'sign' rows are
     * still dropped.
     */
    @Query("SELECT * FROM ShareInfoData WHERE p_id IN (:moduleCode) and service_name == 'sign'")
    fun loadAllByIds(moduleCode: IntArray): List<ShareInfoData>

    @Insert
    fun insert(pojo: ShareInfoData):Long

    @Update
    fun update(pojo: ShareInfoData)

    @Delete
    fun delete(vararg pojo: ShareInfoData)

    /**
     * Returns one 'sign' row, or null if none exists.
     */
    @Query("SELECT * FROM ShareInfoData where service_name == 'sign' limit 1")
    fun find(): ShareInfoData?


    @Query("DELETE FROM ShareInfoData where service_name == 'sign'")
    fun deleteAll()

}
