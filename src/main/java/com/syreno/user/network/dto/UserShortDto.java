/*
 * Minimal user reference holding only an id and a name.
 */
package com.syreno.user.network.dto;

public class UserShortDto {
    public int id;
    public String name;
}
