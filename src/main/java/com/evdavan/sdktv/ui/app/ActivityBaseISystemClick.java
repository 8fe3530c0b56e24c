/*
 * Lets an activity subclass that also implements ISystemClickListener get system clicks only
 * between onResume and onPause; super runs first in each, then the listener is registered or
 * cleared.
 */
package com.evdavan.sdktv.ui.app;

import com.evdavan.sdktv.system.AbstractActivityTV;
import com.evdavan.sdktv.system.ISystemClickListener;

/**
 * Registers system click handling while resumed for subclasses implementing ISystemClickListener.
 */
public class ActivityBaseISystemClick extends AbstractActivityTV {

    @Override
    public void onResume() {
        super.onResume();
        if(this instanceof ISystemClickListener) {
            validateSystemClick((ISystemClickListener) this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this instanceof ISystemClickListener) {
            clearSystemClick();
        }
    }
}
