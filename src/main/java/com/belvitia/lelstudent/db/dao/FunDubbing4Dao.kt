/*
 * Room DAO over TFunDubbing4Data that splits rows by module_activity: the all property reads only
 * 'main' rows, while find, all(tag) and the filtered deletes touch only 'dubb' rows.
 */
package com.belvitia.lelstudent.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.belvitia.lelstudent.entity.db.FunDubbing4Data

/**
 * 配音秀
 */
@Dao
interface FunDubbing4Dao {

    @get:Query("SELECT * FROM TFunDubbing4Data where module_activity == 'main' ORDER BY p_id")
    val all: List<FunDubbing4Data>

    /**
     * Returns null when no 'dubb' row has this module_code; with duplicates, limit 1 yields just
     * one.
     */
    @Query("SELECT * FROM TFunDubbing4Data where module_code = :moduleCode and module_activity == 'dubb' limit 1")
    fun find(moduleCode: String): FunDubbing4Data?

    @Query("SELECT * FROM TFunDubbing4Data where module_activity == 'dubb' and local_data_file = :tag ORDER BY p_id")
    fun all(tag: String): List<FunDubbing4Data>

    @Insert
    fun insert(data: FunDubbing4Data):Long

    @Update
    fun update(data: FunDubbing4Data)

    @Delete
    fun delete(vararg data: FunDubbing4Data)

    @Query("DELETE FROM TFunDubbing4Data where module_code = :moduleCode and module_activity == 'dubb'")
    fun delete(moduleCode: String)


    /**
     * Clears only 'dubb' rows, so the 'main' rows read by all remain.
     */
    @Query("DELETE FROM TFunDubbing4Data where module_activity == 'dubb'")
    fun deleteAll()
}
