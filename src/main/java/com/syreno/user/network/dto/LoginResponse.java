/*
 * Auth result from login or register: a token plus the signed-in user.
 */
package com.syreno.user.network.dto;

public class LoginResponse {
    public String token;
    public UserDto user;
}
