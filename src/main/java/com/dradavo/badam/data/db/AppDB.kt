/*
 * Room database with only the FavoriteEntity table at schema version 1; Converters maps its
 * non-primitive columns, and getDao gives access.
 */
package com.dradavo.badam.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.Converters
import dao.FavoriteDao
import entity.FavoriteEntity

@TypeConverters(Converters::class)
@Database(
  entities = [
    FavoriteEntity::class,
  ],
  version = 1,
)
abstract class AppDB : RoomDatabase() {
  abstract fun getDao(): FavoriteDao

  companion object
}
