package com.lanvezo.ott.aidl;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of an item with its video clips.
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
