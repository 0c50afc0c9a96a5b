/*
 * One call status with its display fields and boolean requirement flags.
 */
package com.syreno.user.network.dto;

public class StatusDto {
    public int id;
    public String name;
    public String slug;
    public String color;
    public boolean is_default;
    public boolean require_follow_up_time;
    public boolean require_contact_name;
}
