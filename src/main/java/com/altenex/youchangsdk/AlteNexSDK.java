/*
 * Picks, by spid, one platform's initialize, user, payment and destroy implementations and
 * forwards the public calls to them, once the appid passes a check-digit test. Init and user
 * lookup always start on a fresh thread, and payment does too except for two platforms. Destroy
 * runs on the caller's thread. The activity, ids and package name sit in static fields, so every
 * instance shares them and the latest one constructed wins. Static getters and setters expose
 * those values, plus the user account and token, to other code.
 */
package com.altenex.youchangsdk;

import android.app.Activity;

import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomDestroy;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomGetUser;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomInitialize;
import com.altenex.youchangsdk.thirdparty.JSTelecom.JSTelecomPayMent;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunDestroy;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunGetUser;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunInitialize;
import com.altenex.youchangsdk.thirdparty.WangXun.WangXunPayMent;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVDestroy;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVGetUser;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVInitialize;
import com.altenex.youchangsdk.thirdparty.besTV.BesTVPayMent;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangDestroy;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangGetUser;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangInitialize;
import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangPayMent;
import com.altenex.youchangsdk.thirdparty.ocn.OCNDestroy;
import com.altenex.youchangsdk.thirdparty.ocn.OCNGetUser;
import com.altenex.youchangsdk.thirdparty.ocn.OCNInitialize;
import com.altenex.youchangsdk.thirdparty.ocn.OCNPayMent;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiDestroy;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiGetUser;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiInitialize;
import com.altenex.youchangsdk.thirdparty.wanmei.WanMeiPayMent;

/**
 * <b>功能描述：</b>对外统一SDK入口<br>
 */
public class AlteNexSDK {
	/**
	 * The four platform implementations, all chosen together in the constructor and never null
	 * once it returns.
	 */
	private Initialize initialize;
	private GetUser getUser;
	private PayMent payMent;	
	private Destroy destory;
	
	/**
	 * These fields are static yet written by the constructor, so any later AlteNexSDK replaces
	 * them for every caller of the static getters.
	 */
	private static Activity gameActivity;//调用游戏的Activity
	private static int spId = 0;//SPID
	private static int appId = 0;//APPID
	private static String packageName ="";//包名
	private static String userAccount = "";//USER ACCOUNT
	private static String userToken ="";//USER TOKEN
	
	public AlteNexSDK(Activity _activity, int _spid,int _appid,String _packageName) {
		// The appid is checked before any state changes. The spid is checked only after the static
		// fields are written, so an unknown spid throws with them already replaced.
		if (!checkAppidIsValid(_appid)) {
			throw new RuntimeException("Wrong appid");
		}
		this.gameActivity = _activity;
		this.spId = _spid;
		this.appId = _appid;
		this.packageName = _packageName;
		switch (_spid) {
		case SPID.HUANWANG:
			initialize = new HuanWangInitialize();
			getUser = new HuanWangGetUser();
			payMent = new HuanWangPayMent();
			destory = new HuanWangDestroy();
			break;
		case SPID.OCN:
			initialize = new OCNInitialize();
			getUser = new OCNGetUser();
			payMent = new OCNPayMent();
			destory = new OCNDestroy();
			break;
		case SPID.BESTV:
			initialize = new BesTVInitialize();
			getUser = new BesTVGetUser();
			payMent = new BesTVPayMent();
			destory = new BesTVDestroy();
			break;
		case SPID.JIANGSUTELECOM:
			initialize = new JSTelecomInitialize();
			getUser = new JSTelecomGetUser();
			payMent = new JSTelecomPayMent();
			destory = new JSTelecomDestroy();
			break;
		case SPID.WANMEI:
			initialize = new WanMeiInitialize();
			getUser = new WanMeiGetUser();
			payMent = new WanMeiPayMent();
			destory = new WanMeiDestroy();
			break;
		case SPID.WANGXUN:
			initialize = new WangXunInitialize();
			getUser = new WangXunGetUser();
			payMent = new WangXunPayMent();
			destory = new WangXunDestroy();
			break;
		default:
			throw new RuntimeException("Wrong spid");
		}
	}
	
	/**
	 * 用于验证APPID是否符合规则<br>
	 * 符合规则返回 TRUE，否则返回 FALSE<br>
	 * 
	 * @param appId  项目分配的APPID
	 */
	private static boolean checkAppidIsValid(int appId) {
		// Unmasks the appid with an XOR and then splits it: the last decimal digit is the check
		// digit, and the remaining part must have at least seven digits.
		appId ^= 0x5A5A5A5;
		int verifyInt = appId % 10; //验证码，appId的最后一位
		appId /= 10;
		String appIdStr = "" + appId;
		if (appIdStr.length() < 7)
			return false; //7位数以下的APPID无效
		int tempSum = 0;
		// Sums the decimal digits again and again until one digit is left. For example, a masked
		// value of 12345675 gives check digit 5 and body 1234567, which sums to 28, then 10, then
		// 1, so the check fails.
		while (appIdStr.length() > 1) {
			for (int i = 0; i < appIdStr.length(); i++) {
				tempSum += Integer.parseInt(appIdStr.substring(i, i+1));
			}
			appIdStr = "" + tempSum;
			tempSum = 0;
		}
		String verifyStr = "" + verifyInt;
		return verifyStr.equals(appIdStr);
	}
	
	/**
	 * 初始化联动<br>
	 * 
	 * @param initHandle  回调监听
	 */
	public void initService(final InitHandle initHandle){
		// Init runs on a new thread, so this returns at once and the outcome reaches initHandle
		// later.
		new Thread(new Runnable() {
			public void run() {
				initialize.init(initHandle);
			}
		}).start();
	}
	
	/**
	 * 用户身份认证<br>
	 * 
	 * @param userHandle  回调监听
	 */
	public void getUser(final UserHandle userHandle){
		// Uses the same threading as initService.
		new Thread(new Runnable() {
			public void run() {
				getUser.getUser(userHandle);
			}
		}).start();
	}
	
	/**
	 * 支付<br>
	 * 
	 * @param num  支付金额
	 * @param payHandle  回调监听
	 */
	public void payMent(final int num,final PayHandle payHandle) {
		// OCN and WangXun payments run on the calling thread; every other platform pays on a new
		// thread.
		if (spId == SPID.OCN || spId == SPID.WANGXUN) {
			payMent.payMent(num, payHandle);
		} else {
			// 在新线程中调用支付
			new Thread(new Runnable() {
				@Override
				public void run() {
					payMent.payMent(num, payHandle);
				}
			}).start();
		}
	}
	
	public void destroy(){
		// Runs on the caller's thread, unlike init and user lookup.
		destory.destroy();
	}

	public static Activity getGameActivity() {
		return gameActivity;
	}
	
	public static String getUserAccount() {
		return userAccount;
	}

	/**
	 * These static setters do no checks, so any code may replace the stored account and token.
	 */
	public static void setUserAccount(String _userAccount) {
		userAccount = _userAccount;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static void setUserToken(String _userToken) {
		userToken = _userToken;
	}

	public static int getSpId() {
		return spId;
	}

	public static int getAppId() {
		return appId;
	}

	public static String getPackageName() {
		return packageName;
	}

}
