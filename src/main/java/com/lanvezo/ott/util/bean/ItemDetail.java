package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of an item; the plain copy of com.lanvezo.ott.aidl.ItemDetail.
 */
public class ItemDetail {
    /**
     * Starts as an empty list; the getter returns this list itself, not a copy.
     */
    private List<VideoClip> videoClipList = new ArrayList<VideoClip>();

    public List<VideoClip> getVideoClipList() {
        return videoClipList;
    }
}
