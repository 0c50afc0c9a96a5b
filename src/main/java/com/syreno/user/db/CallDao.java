package com.syreno.user.db;

import java.util.List;

/**
 * Data access for locally stored calls in CallEntity rows.
 */
public interface CallDao {

    /**
     * Returns the generated local row id as a long.
     */
    long insert(CallEntity call);

    void insertAll(List<CallEntity> calls);

    void update(CallEntity call);

    List<CallEntity> pendingUploads();

    List<CallEntity> pendingSms();

    int countSmsSentInRange(String number, long fromMillis, long toMillis);

    CallEntity findByNormalizedNumber(String normalizedNumber);

    CallEntity findByServerId(int serverId);

    int countAll();

    List<CallEntity> paged(int limit, int offset);

    List<CallEntity> filtered(String term, long fromMillis, long toMillis);

    int countSearch(String term, long fromMillis, long toMillis);

    List<CallEntity> pagedSearch(String term, int limit, int offset);

    /**
     * Writes the server id, status, note and SMS flag for one local row in a single call.
     */
    void markUploaded(long id, int serverId, String status, String note, boolean smsSent);

    void markSmsState(long id, boolean smsSent, String response);

    void deleteMissingSince(List<Integer> serverIds, long sinceMillis);

    void updateResponseForServerIds(List<Integer> serverIds, String responseMessage);

    void updateServerId(long id, int serverId);
}
