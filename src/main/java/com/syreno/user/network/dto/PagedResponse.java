/*
 * Generic page wrapper: data holds the items, meta the page numbers and total, and links any
 * navigation links.
 */
package com.syreno.user.network.dto;

import java.util.List;
import java.util.Map;

public class PagedResponse<T> {
    public List<T> data;
    public Meta meta;
    public Map<String, Object> links;

    public static class Meta {
        public int current_page;
        public int last_page;
        public int total;
    }
}
