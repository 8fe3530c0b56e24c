/*
 * Drop-down list shown in a PopupWindow just below an anchor view and centred on it horizontally.
 * Callers set an adapter, and optionally a size and a dismiss listener, then call
 * showAndHideInMiddle. That call toggles: it dismisses the popup if it is showing, and otherwise
 * sets up the list and window and shows them. The list view and the window are each created once
 * and reused, so the adapter attached at the first show stays in use.
 */
package com.evdavan.sdktv.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdavan.sdktv.util.LayoutUtil;
import com.evdavan.sdktv.util.ResourceUtil;

public class ViewPopUpWindows {
	private Context mContext;
	private DisplayMetrics mDisplayMetrics;
	private ListView mListView;
	private PopupWindow mUserPopWindow;

	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private BaseAdapter mAdapter;

	public ViewPopUpWindows(Context context) {
		mContext = context;

		mDisplayMetrics = mContext.getResources().getDisplayMetrics();

		// The default width is a third of the screen's shorter side; for example, a 1920x1080
		// landscape screen gives 1080 / 3 = 360. Any other orientation leaves the width at 0 until
		// setPopupWindowWidth is called.
		switch (mContext.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			mPopupWindowWidth = mDisplayMetrics.widthPixels / 3;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			mPopupWindowWidth = mDisplayMetrics.heightPixels / 3;
			break;
		default:
			break;
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		this.mOnDismissListener = onDismissListener;
	}

	public void setPopupWindowWidth(int PopupWindowWidth) {
		this.mPopupWindowWidth = PopupWindowWidth;
	}

	public void setPopupWindowHeight(int PopupWindowHeight) {
		this.mPopupWindowHeight = PopupWindowHeight;
	}

	private void popupWindowSetting() {
		// The adapter must be set before the first show, because it is attached here only once and
		// notifyDataSetChanged is called on it.
		if (mListView == null) {
			mListView = (ListView) LayoutInflater.from(mContext).inflate(
					ResourceUtil.getResId("lib_list_drop_down", "layout"), null);
			mListView
					.setBackgroundResource(ResourceUtil.getResId("lib_menu_hiddenpop_bg", "drawable"));
			mListView.setAdapter(mAdapter);
			mListView.setItemsCanFocus(true);
			mAdapter.notifyDataSetChanged();
		}

		if (mUserPopWindow == null) {
			// The height given here is overwritten by setHeight below. The final true makes the
			// window focusable, so its list items can take key focus.
			mUserPopWindow = new PopupWindow(mListView, mPopupWindowWidth,
					165, true);
			mUserPopWindow.setBackgroundDrawable(new BitmapDrawable());
			mUserPopWindow.setOutsideTouchable(false);
			mUserPopWindow
					.setAnimationStyle(ResourceUtil.getResId("lib_pop_to_left_top", "style"));
		} else {
			mUserPopWindow.setWidth(mPopupWindowWidth);
		}
		// A height of 0 means none was set, so the window wraps its content.
		mUserPopWindow
				.setHeight(mPopupWindowHeight != 0 ? mPopupWindowHeight
						: ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mOnDismissListener != null) {
			mUserPopWindow.setOnDismissListener(mOnDismissListener);
		}
	}

	public void showAndHideInMiddle(View originView) {
		if (isShowing()) {
			hidePopupWindow();

		} else {
			popupWindowSetting();
			showInMiddle(originView);
		}
	}

	private void showInMiddle(View originView) {
		// Shifts the popup left by half the width difference so it centres on the anchor. For
		// example, popup width 360 and anchor width 200 give x = 80, so the x offset is -80, and
		// the y offset places it 5 dp below the anchor.
		int x = (mPopupWindowWidth - originView.getWidth()) / 2;
		mUserPopWindow.showAsDropDown(originView, -x,
				LayoutUtil.GetPixelByDIP(mContext, 5));
	}

	public boolean isShowing() {
		return (mUserPopWindow != null && mUserPopWindow.isShowing());
	}

	public void hidePopupWindow() {
		if ((mUserPopWindow != null && mUserPopWindow.isShowing())) {
			mUserPopWindow.dismiss();
		}
	}

	/**
	 * Applied to the window on every setup, so a listener set after the first show still takes
	 * effect at the next show.
	 */
	private PopupWindow.OnDismissListener mOnDismissListener;

	private AdapterView.OnItemClickListener mItemClickListener;
}
