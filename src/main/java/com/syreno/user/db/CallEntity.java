/*
 * Maps one row of the local_calls table, with id assigned by Room on insert.
 */
package com.syreno.user.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "local_calls")
public class CallEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String incomingNumber;
    public String normalizedNumber;
    public String contactName;
    public String latestStatus;
    /**
     * Boxed so it can stay null until a server id is set.
     */
    public Integer serverId;
    public long receivedAt;
    /**
     * Default 0 matches the column the 3 to 4 migration adds.
     */
    @ColumnInfo(defaultValue = "0")
    public boolean blocked;
    public boolean smsSent;
    public String responseMessage;
    public boolean uploaded;
    public String note;
    /**
     * Starts at 1 for rows built in code.
     */
    public int callCount = 1;
}
