/*
 * Migration from schema version 1 to 2 that creates the WordCard4Pojo table, keyed by moduleCode,
 * with four non-null columns; IF NOT EXISTS leaves an existing table as it is.
 */
@file:JvmName("AppDatabaseKt")

package com.belvitia.lelstudent.adapter.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS WordCard4Pojo('moduleCode' TEXT PRIMARY KEY NOT NULL,'word' TEXT NOT NULL,'moduleId' TEXT NOT NULL,'score' INTEGER NOT NULL, 'locationPtah' TEXT NOT NULL)")
    }
}
