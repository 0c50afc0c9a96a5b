/*
 * Uses the DAO directly on four rows to check two things: the name search in filtered, and
 * deleteMissingSince, which removes rows from the server whose ids are missing from the given
 * list.
 */
package com.syreno.user.db;

import static org.junit.Assert.assertEquals;

import com.syreno.user.LeadUserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class CallDaoTest {

    /**
     * Sets only the fields the queries look at; the rest keep the entity defaults.
     */
    private static CallEntity call(String number, String name, Integer serverId, long at) {
        CallEntity e = new CallEntity();
        e.incomingNumber = number;
        e.contactName = name;
        e.serverId = serverId;
        e.receivedAt = at;
        return e;
    }

    private static List<String> numbers(List<CallEntity> calls) {
        List<String> out = new ArrayList<>();
        for (CallEntity c : calls) out.add(c.incomingNumber);
        return out;
    }

    @Test
    public void searchesNamesAndPrunesOnlyServerRowsSinceTheBound() {
        // Room refuses queries on the main thread.
        CompletableFuture.runAsync(() -> {
            CallDao dao = LeadUserApp.get().db().callDao();
            dao.insertAll(List.of(call("+1501", "Ann Lee", 1, 1000), call("+1502", null, 2, 2000),
                    call("+1503", null, 3, 3000), call("+1504", null, null, 4000)));
            // SQLite LIKE ignores ASCII case, so "%lee%" matches "Ann Lee". The rows without a
            // name do not match.
            assertEquals(List.of("+1501"), numbers(dao.filtered("%lee%", 0, 0)));
            // Rows older than the bound, listed ones and local-only ones stay.
            dao.deleteMissingSince(List.of(3), 2000);
            // With the list [3] and the bound 2000, only +1502 is deleted: its server id is
            // missing and it was received at 2000, so the bound includes its own time. The rows
            // come back newest first.
            assertEquals(List.of("+1504", "+1503", "+1501"), numbers(dao.filtered(null, 0, 0)));
        }).join();
    }
}
