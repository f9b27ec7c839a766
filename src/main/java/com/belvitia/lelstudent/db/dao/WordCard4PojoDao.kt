/*
 * Room DAO for WordCard4Pojo with no row filter: all reads every row by p_id, find returns one row
 * per module_code or null, and deleteAll empties the table.
 */
package com.belvitia.lelstudent.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.belvitia.lelstudent.entity.online.WordCard4Pojo

@Dao
interface WordCard4PojoDao {
    @get:Query("SELECT * FROM WordCard4Pojo ORDER BY p_id")
    val all: List<WordCard4Pojo>

    @Insert
    fun insert(pojo: WordCard4Pojo):Long

    @Update
    fun update(pojo: WordCard4Pojo)

    @Delete
    fun delete(vararg pojo: WordCard4Pojo)

    @Query("SELECT * FROM WordCard4Pojo where module_code = :moduleCode  limit 1")
    fun find(moduleCode: String): WordCard4Pojo?


    @Query("DELETE FROM WordCard4Pojo")
    fun deleteAll()

}
