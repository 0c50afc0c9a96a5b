/*
 * Carries one call from the API, with snake_case fields matching JSON keys and meta holding
 * free-form extra values.
 */
package com.syreno.user.network.dto;

import java.util.Map;

public class CallDto {
    public int id;
    public String incoming_number;
    public String contact_name;
    public String received_at;
    public String latest_note;
    public CallerDto assigned_caller;
    public StatusDto status;
    public boolean is_blocked;
    public Map<String, Object> meta;
}
