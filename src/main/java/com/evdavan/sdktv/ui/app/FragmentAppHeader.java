package com.evdavan.sdktv.ui.app;

/**
 * Shows the header view of the current content fragment; the same header fragment as the pay SDK's
 * (its IAppHeaderChangeListener is inherited).
 */
public class FragmentAppHeader extends com.evdavan.paytv.ui.app.FragmentAppHeader {
}
