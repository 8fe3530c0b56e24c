/*
 * Exposes five int clip flags through getters only, with no setters or constructor here, so a flag
 * that nothing assigns reads as 0.
 */
package com.lanvezo.ott.aidl;

/**
 * A video clip; each flag is 1 for yes.
 */
public class VideoClip {
    private int IsDRM;
    private int CanDownload;
    private int CanOnlinePlay;
    private int Captioning;
    private int Is3dvideo;

    public int getIsDRM() {
        return IsDRM;
    }

    public int getCanDownload() {
        return CanDownload;
    }

    public int getCanOnlinePlay() {
        return CanOnlinePlay;
    }

    public int getCaptioning() {
        return Captioning;
    }

    public int getIs3dvideo() {
        return Is3dvideo;
    }
}
