/*
 * Room access to the favorites table: an existence check, insert, delete and offset pages. getAll
 * wraps getPage in a PagingSource that invalidates itself when Room reports a change to the table.
 */
package dao

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.InvalidationTracker
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import entity.FavoriteEntity

@Dao
abstract class FavoriteDao(private val db: RoomDatabase) {

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE id = :id)")
    abstract suspend fun isFavorite(id: Long): Boolean

    /**
     * REPLACE makes adding a favourite again overwrite the row with the same id instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entity: FavoriteEntity)

    @Delete
    abstract suspend fun delete(entity: FavoriteEntity)

    @Query("SELECT * FROM favorites ORDER BY rowid LIMIT :limit OFFSET :offset")
    abstract suspend fun getPage(limit: Int, offset: Int): List<FavoriteEntity>

    /** Pages the favourites by offset; a change to the table invalidates the source. */
    fun getAll(): PagingSource<Int, FavoriteEntity> = object : PagingSource<Int, FavoriteEntity>() {
        private val observer = object : InvalidationTracker.Observer("favorites") {
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            // The tracker keeps the observer only weakly; this field's strong reference keeps it
            // alive as long as the source.
            db.invalidationTracker.addWeakObserver(observer)
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FavoriteEntity> {
            val offset = params.key ?: 0
            val rows = getPage(params.loadSize, offset)
            // With loadSize 20 and key 40 returning 20 rows, prevKey is 20 and nextKey 60; a short
            // page ends the list, and key 0 has no previous page.
            return LoadResult.Page(
                rows,
                if (offset == 0) null else maxOf(0, offset - params.loadSize),
                if (rows.size < params.loadSize) null else offset + rows.size
            )
        }

        // A null refresh key makes each reload after invalidation start at offset 0.
        override fun getRefreshKey(state: PagingState<Int, FavoriteEntity>): Int? = null
    }
}
