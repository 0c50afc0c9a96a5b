package com.syreno.user.db;

import androidx.room.RoomDatabase;

/**
 * Abstract, so a concrete subclass must supply the CallDao instance.
 */
public abstract class LeadDatabase extends RoomDatabase {
    public abstract CallDao callDao();
}
