package com.lanvezo.ott.util.bean;

/**
 * An item of a category; the plain copy of com.lanvezo.ott.aidl.Item.
 */
public class Item {

    /**
     * Has no fields, so copying an aidl Item into it keeps nothing.
     */
    public Item() {
    }
}
