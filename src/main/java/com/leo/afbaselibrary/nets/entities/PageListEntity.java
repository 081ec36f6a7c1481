package com.leo.afbaselibrary.nets.entities;

import java.util.List;

/**
 * One page of a list endpoint: {"content":[...],"totalPages":N,"totalElements":M}. Pages are
 * 1-based on the request side; content may be null when the server sends none.
 */
public class PageListEntity<T> {
    private List<T> content;
    private int totalPages;
    private int totalElements;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * An int on purpose: search lists add it to their rows and recognise it as an Integer.
     */
    public int getTotalElements() {
        return totalElements;
    }
}
