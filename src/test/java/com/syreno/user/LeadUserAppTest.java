/*
 * Checks that opening the app database over a file left at schema version 2 keeps the stored call
 * and gives the columns added since then their defaults. The old file is written with plain SQLite
 * before the app's database object is first used, and is then read back through the app's own DAO.
 * The test relies on the app not having opened lead-user.db yet; otherwise the old file would not
 * be the one upgraded.
 */
package com.syreno.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syreno.user.db.CallEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class LeadUserAppTest {

    @Test
    public void upgradeFromVersion2KeepsStoredCalls() {
        Context context = RuntimeEnvironment.getApplication();
        // Same name the app's database uses, so the file written here is the one it opens.
        File file = context.getDatabasePath("lead-user.db");
        file.getParentFile().mkdirs();
        // Version 2: local_calls without the contactName and blocked columns the upgrades add.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("CREATE TABLE local_calls (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, incomingNumber TEXT,"
                    + " normalizedNumber TEXT, latestStatus TEXT, serverId INTEGER, receivedAt INTEGER NOT NULL,"
                    + " smsSent INTEGER NOT NULL, responseMessage TEXT, uploaded INTEGER NOT NULL, note TEXT,"
                    + " callCount INTEGER NOT NULL)");
            // id and latestStatus are left out: id is numbered by AUTOINCREMENT and latestStatus
            // stays NULL.
            old.execSQL("INSERT INTO local_calls (incomingNumber, normalizedNumber, serverId, receivedAt, smsSent,"
                    + " responseMessage, uploaded, note, callCount) VALUES ('+1 555', '+1555', 7, 1000, 1, 'Assigned', 1, 'kept', 3)");
            // Sets SQLite's user_version, which Room compares with its own version to choose the
            // upgrade path from 2.
            old.setVersion(2);
        }

        CallEntity row = CompletableFuture.supplyAsync(() -> LeadUserApp.get().db().callDao().findByNormalizedNumber("+1555")).join();
        assertEquals(7, (int) row.serverId);
        assertEquals("kept", row.note);
        assertEquals(3, row.callCount);
        // The upgrades must leave contactName NULL and blocked false for rows that existed before
        // them.
        assertNull(row.contactName);
        assertFalse(row.blocked);
    }
}
