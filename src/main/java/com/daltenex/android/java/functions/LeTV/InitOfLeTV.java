/*
 * Stores the app key passed from ActionScript in GetUserInfoOfLeTVActivity's static field,
 * initializes the game center with the application and that key, then returns true.
 */
package com.daltenex.android.java.functions.LeTV;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.letv.gamecenter.agent.LetvGameCenter;

/**
 * @see 初始化接口，设置乐视游戏中心的 appkey 并初始化游戏中心
 */
public class InitOfLeTV implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// If the argument can't be read the error is only printed and the key keeps its
			// earlier value, and init below still runs with it.
			GetUserInfoOfLeTVActivity.LETV_GAME_CENTER_APPKEY = args[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		LetvGameCenter.getInstance().init(context.getActivity().getApplication(),
				GetUserInfoOfLeTVActivity.LETV_GAME_CENTER_APPKEY);
		// true is returned whatever happened above; the result is null only when the FREObject
		// can't be made on this thread.
		FREObject result = null;
		try {
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
