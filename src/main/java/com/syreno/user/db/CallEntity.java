package com.syreno.user.db;

/**
 * Local row for one incoming call, shared by all CallDao methods.
 */
public class CallEntity {
    public long id;

    public String incomingNumber;
    public String normalizedNumber;
    public String contactName;
    public String latestStatus;
    /**
     * Boxed, so it can be null unlike the primitive fields.
     */
    public Integer serverId;
    public long receivedAt;
    public boolean blocked;
    public boolean smsSent;
    public String responseMessage;
    public boolean uploaded;
    public String note;
    /**
     * Starts at 1, so a new row already counts its own call.
     */
    public int callCount = 1;
}
