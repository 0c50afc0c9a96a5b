/*
 * Room database at schema version 4 whose only table holds CallEntity rows, reached through
 * callDao.
 */
package com.syreno.user.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {CallEntity.class}, version = 4, exportSchema = false)
public abstract class LeadDatabase extends RoomDatabase {
    public abstract CallDao callDao();
}
