package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of items; the plain copy of com.lanvezo.ott.aidl.ItemResult.
 */
public class ItemResult {
    /**
     * Starts as an empty list; the getter returns this list itself, not a copy.
     */
    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }
}
