package tv.huan.sdk.pay2.jar;

/**
 * Progress of the pay plugin's download and install: state 0 failed, 1 installed, 2 progress
 * text ("NN%"), 3 download done.
 */
public interface DownloadCallback {
    /**
     * Called on whatever thread runs the download, not necessarily the main thread.
     */
    void callback(int state, String info);
}
