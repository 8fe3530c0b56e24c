/*
 * Receives the key code of each debounced menu-key release.
 */
package com.evdavan.sdktv.system;

public interface ISystemClickListener {
    public void onSystemClick(int keyCode);
}
