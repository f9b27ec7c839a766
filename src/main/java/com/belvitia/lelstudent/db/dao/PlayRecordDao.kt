/*
 * Room DAO for PlayRecordPojo whose queries see only rows with module_activity 'test'; the
 * entity-based insert, update and delete are not filtered.
 */
package com.belvitia.lelstudent.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.belvitia.lelstudent.entity.online.PlayRecordPojo

@Dao
interface PlayRecordDao {
    @get:Query("SELECT * FROM PlayRecordPojo where module_activity == 'test' ORDER BY p_id")
    val all: List<PlayRecordPojo>

    @Insert
    fun insert(pojo: PlayRecordPojo):Long

    @Update
    fun update(pojo: PlayRecordPojo)

    @Delete
    fun delete(vararg pojo: PlayRecordPojo)

    /**
     * Null when no 'test' row has this module_code.
     */
    @Query("SELECT * FROM PlayRecordPojo where module_code = :moduleCode and module_activity == 'test' limit 1")
    fun find(moduleCode: String): PlayRecordPojo?

    @Query("DELETE FROM PlayRecordPojo where module_activity == 'test'")
    fun deleteAll()


}
