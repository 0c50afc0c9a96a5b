/*
 * One caller account with its linked user.
 */
package com.syreno.user.network.dto;

import com.google.gson.annotations.SerializedName;

public class CallerDto {
    public int id;
    public String phone;
    public String name;
    /**
     * Gson fills this from either the plain_password or the password key in the JSON.
     */
    @SerializedName(value = "plain_password", alternate = "password")
    public String plain_password;
    public boolean active;
    public UserShortDto user;
}
