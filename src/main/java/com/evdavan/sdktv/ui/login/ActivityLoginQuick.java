/*
 * Shows a single quick-login button that animates while focused and, when clicked, signs the user
 * in with a temporary account. A click reuses the stored temporary account by validating its token
 * and then fetching its user info, or requests a new temporary login when none is stored or
 * validation fails. Network results come back through the INetworkStatus callbacks, keyed by the
 * request ids below. Each success path updates the login account, reports success to
 * EvdavanTVPlatform and finishes the activity. Focus gain and focus loss share mAnimations, so a
 * loss reverses exactly the animators that the preceding gain started.
 */
package com.evdavan.sdktv.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBaseISystemClick;
import com.evdavan.sdktv.util.PreferenceUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;
import com.evdavan.sdktv.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityLoginQuick extends ActivityBaseISystemClick implements INetworkStatus{

	/**
	 * Request ids handed to DownloadManager and matched in the response callbacks; each request
	 * kind needs a distinct value so the switches route its response correctly.
	 */
	private static final int NETRESPONSE_TEMP_LOGIN = 1;

	private static final int NETRESPONSE_VALIDATE = 2;

	private static final int NETRESPONSE_USERINFO = 3;

	private static final Log mLog = Log.getLog(ActivityLoginQuick.class
			.getCanonicalName());

	@ViewMapping(mapName = "login_center_layout", mapType = "id")
	private RelativeLayout mBtnQuickLayout;

	@ViewMapping(mapName = "login_quick_button", mapType = "id")
	private Button mBtnQuickLogin;

	@ViewMapping(mapName = "login_quick_note", mapType = "id")
	private ImageView mBtnQuickLoginNote;

	@ViewMapping(mapName = "login_quick_shade", mapType = "id")
	private ImageView mBtnQuickShade;

	/**
	 * Stored temporary account that the current click is validating; it is kept in a field because
	 * the validate success callback reuses it to fetch user info.
	 */
	private Account mCurrentAccount;

	/**
	 * Animators of the latest focus gain; the focus loss reverses them and clears the list.
	 */
	private List<ObjectAnimator> mAnimations = new ArrayList<ObjectAnimator>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any listener is set, since it binds the @ViewMapping fields, which are
		// null until then.
		ViewMappingUtil.mapActivityView(this,
				ResourceUtil.getResLayoutId("lib_activity_login_quick"));
		mBtnQuickLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickLogin();
			}
		});
		mBtnQuickLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					quickStartAnimation();
				} else {
					quickStopAnimation();
				}
			}
		});
		// Taking focus at start runs the focus animation at once, so the button is highlighted
		// without a key press.
		mBtnQuickLogin.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// When the platform disallows back, the key is swallowed: super is not called and the
		// activity stays open.
		if (EvdavanTVPlatform.getInstance().getLoginKeyBackStatus()) {
			EvdavanTVPlatform.getInstance().onFinishLoginProgress(
					EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_CANCEL);
			finish();
		}
	}

	/**
	 * Runs on focus gain. Scale and lift run together; once scale Y ends, the shade fades in and
	 * both views wobble in opposite directions. Single-value animators start from the view's
	 * current value, so a repeated gain continues from wherever a reverse left off.
	 */
	private void quickStartAnimation() {
		// The shade starts transparent so the later alpha animator fades it in from 0 to 1.
		mBtnQuickShade.setAlpha(0.0f);
		mBtnQuickShade.setVisibility(View.VISIBLE);

		ObjectAnimator animTranslationY = ObjectAnimator.ofFloat(
				mBtnQuickLayout, "translationY", new float[] { -14.0F });
		// The pressed background appears only when the lift finishes; quickStopAnimation removes
		// this listener so a reversed lift cannot set it again.
		animTranslationY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mBtnQuickLogin
						.setBackgroundResource(ResourceUtil
								.getResDrawableId("lib_login_quick_button_press"));
			}
		});
		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mBtnQuickLayout,
				"scaleX", 1.05F);
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mBtnQuickLayout,
				"scaleY", 1.05F);

		// Swings 0, 3, 0, -3, 0 degrees every 500 ms and loops until a focus loss sets the repeat
		// count to 0.
		ObjectAnimator animRotationYQuick = ObjectAnimator.ofFloat(
				mBtnQuickLayout, "rotation", 0.0F, 3.0F, 0.0F, -3.0F, 0.0F);
		animRotationYQuick.setInterpolator(new LinearInterpolator());
		animRotationYQuick.setDuration(500L);
		animRotationYQuick.setRepeatMode(ValueAnimator.RESTART);
		animRotationYQuick.setRepeatCount(ValueAnimator.INFINITE);

		// Same swing with the opposite sign, so the shade tilts against the button.
		ObjectAnimator animRotationYShade = ObjectAnimator.ofFloat(
				mBtnQuickShade, "rotation", 0.0F, -3.0F, 0.0F, 3.0F, 0.0F);
		animRotationYShade.setInterpolator(new LinearInterpolator());
		animRotationYShade.setDuration(500L);
		animRotationYShade.setRepeatMode(ValueAnimator.RESTART);
		animRotationYShade.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator animAlphaYShade = ObjectAnimator.ofFloat(mBtnQuickShade,
				"alpha", 1.0F);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animTranslationY).with(animScaleX);
		animatorSet.play(animScaleY).with(animScaleX);
		animatorSet.play(animAlphaYShade).after(animScaleY);
		animatorSet.play(animRotationYQuick).after(animScaleY);
		animatorSet.play(animRotationYQuick).with(animRotationYShade);
		animatorSet.start();

		// Registered so the next focus loss can reverse every animator of this gain.
		mAnimations.add(animTranslationY);
		mAnimations.add(animScaleX);
		mAnimations.add(animScaleY);
		mAnimations.add(animAlphaYShade);
		mAnimations.add(animRotationYQuick);
		mAnimations.add(animRotationYShade);
	}

	/**
	 * Runs on focus loss. A repeat count of 0 lets the looping rotations end after one reversed
	 * pass instead of running forever; clearing the list keeps a later loss from reversing these
	 * animators again.
	 */
	private void quickStopAnimation() {
		for (ObjectAnimator objectAnimator : mAnimations) {
			objectAnimator.setRepeatCount(0);
			objectAnimator.removeAllListeners();
			objectAnimator.reverse();
		}
		mAnimations.clear();
		mBtnQuickLogin.setBackgroundResource(ResourceUtil
				.getResDrawableId("lib_login_quick_button_normal"));
	}

	/**
	 * Marks the temporary account as shown in preferences before choosing between a new temporary
	 * login and validating the stored one.
	 */
	private void quickLogin() {
		PreferenceUtil.AppPreferenceUtil.setAppInfoTempAccountIsShow(this, true);
		mCurrentAccount = DatabaseManager.getInstance(this).getTempAccount();
		if (mCurrentAccount == null) {
			DownloadManager.getInstance(this).tempLogin(this,
					NETRESPONSE_TEMP_LOGIN);
		} else {// if mCurrentAccount != null go validateToken
			DownloadManager.getInstance(this).validateToken(this,
					NETRESPONSE_VALIDATE, mCurrentAccount);
		}
	}

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, ActivityLoginQuick.class);
		return intent;
	}

	@Override
	public void onSuccessResponse(int id, Object content) {
		switch (id) {
		// A new temporary account is tagged as PLATFORM_TEMP before it is saved as the login
		// account, then the stored temporary record is cleared.
		case NETRESPONSE_TEMP_LOGIN:
			mLog.d("onSuccessResponse.NETRESPONSE_TEMP_LOGIN");
			Account account = (Account) content;
			account.setUserPlatform(Account.PLATFORM_TEMP);
			// 标识临时登录
			AccountManager.getInstance().updateLoginAccount(this, account);
			AccountManager.getInstance().clearTempAccount(this, account);
			EvdavanTVPlatform.getInstance().onFinishLoginProgress(
					EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
			this.finish();
			break;
		case NETRESPONSE_VALIDATE:
			mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
			// 验证Token成功，获取用户信息
			DownloadManager.getInstance(this).getUserInfo(this,
					NETRESPONSE_USERINFO, mCurrentAccount);
			break;
		case NETRESPONSE_USERINFO:
			mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
			Account userInfo = (Account) content;
			AccountManager.getInstance().updateLoginAccount(this, userInfo);
			EvdavanTVPlatform.getInstance().onFinishLoginProgress(
					EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(int id, BaseResult errorResult) {
		switch (id) {
		case NETRESPONSE_TEMP_LOGIN:
			mLog.d("onErrorResponse.NETRESPONSE_TEMP_LOGIN");
			break;
		case NETRESPONSE_VALIDATE:
			mLog.d("onErrorResponse.NETRESPONSE_VALIDATE");
			// An invalid stored token falls back to a fresh temporary login; the other error cases
			// only log and show the message.
			DownloadManager.getInstance(ActivityLoginQuick.this).tempLogin(
					ActivityLoginQuick.this, NETRESPONSE_TEMP_LOGIN);
			break;
		case NETRESPONSE_USERINFO:
			mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
			break;
		default:
			break;
		}
		// Runs for every id, so a validate failure both retries and shows its message when
		// non-empty.
		if (!TextUtils.isEmpty(errorResult.getMessage())) {
			ToastManager.makeToast(this, errorResult.getMessage());
		}
	}

	@Override
	public void onErrorResponse(int id, VolleyError volleyError) {
		// Transport failures show one generic network error for every request id, with no retry.
		ToastManager.makeToast(this,
				ResourceUtil.getResString("lib_net_error"));
	}

}
