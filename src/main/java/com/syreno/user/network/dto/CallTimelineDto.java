/*
 * One timeline entry for a call: status, note, creation time and acting party.
 */
package com.syreno.user.network.dto;

public class CallTimelineDto {
    public int id;
    public StatusDto status;
    public String note;
    public ActorDto actor;
    public String created_at;

    public static class ActorDto {
        public Integer id;
        public String name;
        public String type;
    }
}
