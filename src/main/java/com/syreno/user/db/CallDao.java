/*
 * Declares the Room queries over the local_calls table that tracks received calls through upload
 * and SMS states. Rows are inserted locally, read back as pending lists for upload or SMS, then
 * stamped by markUploaded or markSmsState. The search and paging queries read the same table
 * newest first by receivedAt, while deleteMissingSince and updateResponseForServerIds reconcile
 * rows against server ids.
 */
package com.syreno.user.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CallDao {

    /**
     * Returns the row id Room generates, which markUploaded, markSmsState and updateServerId take
     * as their id argument.
     */
    @Insert
    long insert(CallEntity call);

    @Insert
    void insertAll(List<CallEntity> calls);

    @Update
    void update(CallEntity call);

    @Query("SELECT * FROM local_calls WHERE uploaded = 0 ORDER BY receivedAt DESC")
    List<CallEntity> pendingUploads();

    @Query("SELECT * FROM local_calls WHERE smsSent = 0 ORDER BY receivedAt DESC")
    List<CallEntity> pendingSms();

    /**
     * Both bounds are inclusive, so a call received exactly at toMillis counts. Only rows already
     * flagged smsSent are counted.
     */
    @Query("SELECT COUNT(*) FROM local_calls WHERE normalizedNumber = :number AND smsSent = 1"
            + " AND receivedAt >= :fromMillis AND receivedAt <= :toMillis")
    int countSmsSentInRange(String number, long fromMillis, long toMillis);

    /**
     * Returns only the newest row for the number, or null when none matches.
     */
    @Query("SELECT * FROM local_calls WHERE normalizedNumber = :normalizedNumber"
            + " ORDER BY receivedAt DESC LIMIT 1")
    CallEntity findByNormalizedNumber(String normalizedNumber);

    @Query("SELECT * FROM local_calls WHERE serverId = :serverId LIMIT 1")
    CallEntity findByServerId(int serverId);

    @Query("SELECT COUNT(*) FROM local_calls")
    int countAll();

    /**
     * offset counts rows, not pages: page 3 at 20 rows per page needs limit 20 and offset 40.
     */
    @Query("SELECT * FROM local_calls ORDER BY receivedAt DESC LIMIT :limit OFFSET :offset")
    List<CallEntity> paged(int limit, int offset);

    /**
     * term is a LIKE pattern the caller has already wrapped in %...%, or null for no text filter.
     * A day bound of 0 means none.
     */
    @Query("SELECT * FROM local_calls WHERE (:term IS NULL OR incomingNumber LIKE :term"
            + " OR contactName LIKE :term OR note LIKE :term)"
            + " AND (:fromMillis = 0 OR receivedAt >= :fromMillis)"
            + " AND (:toMillis = 0 OR receivedAt <= :toMillis)"
            + " ORDER BY receivedAt DESC")
    List<CallEntity> filtered(String term, long fromMillis, long toMillis);

    /**
     * Uses the same conditions as filtered, so for the same arguments it returns the size of
     * filtered's list.
     */
    @Query("SELECT COUNT(*) FROM local_calls WHERE (:term IS NULL OR incomingNumber LIKE :term"
            + " OR contactName LIKE :term OR note LIKE :term)"
            + " AND (:fromMillis = 0 OR receivedAt >= :fromMillis)"
            + " AND (:toMillis = 0 OR receivedAt <= :toMillis)")
    int countSearch(String term, long fromMillis, long toMillis);

    /**
     * Unlike filtered, applies no date bounds.
     */
    @Query("SELECT * FROM local_calls WHERE (:term IS NULL OR incomingNumber LIKE :term"
            + " OR contactName LIKE :term OR note LIKE :term)"
            + " ORDER BY receivedAt DESC LIMIT :limit OFFSET :offset")
    List<CallEntity> pagedSearch(String term, int limit, int offset);

    /**
     * Sets smsSent to whatever the caller passes rather than forcing it true, so one update
     * records both the upload and the SMS outcome.
     */
    @Query("UPDATE local_calls SET uploaded = 1, serverId = :serverId, responseMessage = :status,"
            + " note = :note, smsSent = :smsSent WHERE id = :id")
    void markUploaded(long id, int serverId, String status, String note, boolean smsSent);

    @Query("UPDATE local_calls SET smsSent = :smsSent, responseMessage = :response WHERE id = :id")
    void markSmsState(long id, boolean smsSent, String response);

    /**
     * Deletes rows that have a server id not in serverIds and were received at or after
     * sinceMillis.
     */
    @Query("DELETE FROM local_calls WHERE serverId IS NOT NULL AND serverId NOT IN (:serverIds)"
            + " AND receivedAt >= :sinceMillis")
    void deleteMissingSince(List<Integer> serverIds, long sinceMillis);

    @Query("UPDATE local_calls SET responseMessage = :responseMessage WHERE serverId IN (:serverIds)")
    void updateResponseForServerIds(List<Integer> serverIds, String responseMessage);

    @Query("UPDATE local_calls SET serverId = :serverId WHERE id = :id")
    void updateServerId(long id, int serverId);
}
