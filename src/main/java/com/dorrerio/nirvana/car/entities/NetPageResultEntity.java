package com.dorrerio.nirvana.car.entities;

import java.util.List;

/**
 * One page of a list endpoint: {"content":[...],"totalPages":N}.
 */
public class NetPageResultEntity<T> {
    private List<T> content;
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
