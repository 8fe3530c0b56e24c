/*
 * Keeps the items in a list that starts empty; getItems returns that same list, never a copy.
 */
package com.lanvezo.ott.aidl;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of items.
 */
public class ItemResult {
    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }
}
