/*
 * Builds one Room database for the app when the process starts and then initializes ApiClient with
 * the application. Other code reaches the database through get().db(), which works only after
 * onCreate has run. A static reference to the application instance makes this possible.
 */
package com.syreno.user;

import android.app.Application;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.syreno.user.db.LeadDatabase;
import com.syreno.user.network.ApiClient;

public class LeadUserApp extends Application {
    private static LeadUserApp instance;
    private LeadDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the database is built, so get() returns null only before onCreate runs.
        instance = this;
        Migration migration2To3 = new Migration(2, 3) {
            @Override
            public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE local_calls ADD COLUMN contactName TEXT");
            }
        };
        Migration migration3To4 = new Migration(3, 4) {
            @Override
            public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
                // NOT NULL needs DEFAULT 0 so that existing rows get a value when the column is
                // added.
                database.execSQL("ALTER TABLE local_calls ADD COLUMN blocked INTEGER NOT NULL DEFAULT 0");
            }
        };
        // Room chains the migrations, so a version 2 file runs 2→3 and then 3→4. With
        // fallbackToDestructiveMigration, a version that has no migration path is rebuilt empty
        // and its stored rows are dropped.
        database = Room.databaseBuilder(this, LeadDatabase.class, "lead-user.db")
                .addMigrations(migration2To3, migration3To4)
                .fallbackToDestructiveMigration()
                .build();
        ApiClient.initialize(this);
    }

    public static LeadUserApp get() {
        return instance;
    }

    public LeadDatabase db() {
        return database;
    }
}
