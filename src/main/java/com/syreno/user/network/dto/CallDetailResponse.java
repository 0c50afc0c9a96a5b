/*
 * Holds one call's detail: the call itself, its timeline entries and the list of statuses.
 */
package com.syreno.user.network.dto;

import java.util.List;

public class CallDetailResponse {
    public CallDto data;
    public List<CallTimelineDto> timeline;
    public List<StatusDto> statuses;
}
