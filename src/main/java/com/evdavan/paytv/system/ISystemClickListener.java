/*
 * Callback that gets the key code of a system key press.
 */
package com.evdavan.paytv.system;

/**
 * 触发系统按键点击
 */
public interface ISystemClickListener {

    void onSystemClick(int keyCode);
}
