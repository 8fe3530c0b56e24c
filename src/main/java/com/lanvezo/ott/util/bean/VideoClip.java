package com.lanvezo.ott.util.bean;

/**
 * A video clip; the plain copy of com.lanvezo.ott.aidl.VideoClip, its int flags turned into
 * booleans by OttBeanUtil.copyItemDetail.
 */
public class VideoClip {
    /**
     * Only setters exist. A flag that copyItemDetail does not set stays false.
     */
    private boolean IsDRM;
    private boolean CanDownload;
    private boolean CanOnlinePlay;
    private boolean Captioning;
    private boolean Is3dvideo;

    public VideoClip() {
    }

    public void setIsDRM(boolean isDRM) {
        IsDRM = isDRM;
    }

    public void setCanDownload(boolean canDownload) {
        CanDownload = canDownload;
    }

    public void setCanOnlinePlay(boolean canOnlinePlay) {
        CanOnlinePlay = canOnlinePlay;
    }

    public void setCaptioning(boolean captioning) {
        Captioning = captioning;
    }

    public void setIs3dvideo(boolean is3dvideo) {
        Is3dvideo = is3dvideo;
    }
}
