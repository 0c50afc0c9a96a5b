/*
 * The account holder's profile; the two boxed counts may be absent.
 */
package com.syreno.user.network.dto;

public class UserDto {
    public int id;
    public String name;
    public String email;
    public String phone;
    public String sms_template;
    public Integer calls_count;
    public Integer callers_count;
}
