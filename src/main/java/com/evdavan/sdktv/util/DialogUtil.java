/*
 * Builds and at once shows a cancelable welcome dialog whose layout, text view and style are
 * looked up by name through ResourceUtil, so ResourceUtil.init must have run first. The dialog
 * sits at the bottom center of the screen and is returned while already showing, so the caller can
 * dismiss it.
 */
package com.evdavan.sdktv.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogUtil {
    public static Dialog createWelcomeDialog(Context context, String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View loginDialog = inflater.inflate(ResourceUtil.getResLayoutId("lib_dialog_welcome"), null);

        TextView tipsTv = (TextView) loginDialog.findViewById(ResourceUtil.getResViewId("lib_welcome_tips_textview"));
        tipsTv.setText(content);

        Dialog visibleDialog = new Dialog(context, ResourceUtil.getResStyleId("LibLoadingDialog"));
        visibleDialog.setCancelable(true);
        visibleDialog.setCanceledOnTouchOutside(true);
        visibleDialog.setContentView(loginDialog);
        WindowManager.LayoutParams window = visibleDialog.getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Lifts the dialog 20 dp above the bottom edge, converted to pixels for the device
        // density.
        window.y = LayoutUtil.GetPixelByDIP(context, 20);
        // Height and width are raw pixels, not scaled by density, unlike the bottom offset.
        window.height = 94;
        window.width = 467;
        visibleDialog.getWindow().setAttributes(window);

        visibleDialog.show();
        return visibleDialog;
    }
}
