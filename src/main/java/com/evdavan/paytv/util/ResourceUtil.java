/*
 * Looks up app resources by name through a context stored by init, which must run before any other
 * call, since every lookup goes through that context. Each typed getter passes its resource type
 * to getResId, which resolves the name within the app's own package.
 */
package com.evdavan.paytv.util;

import android.content.Context;

public class ResourceUtil {

	private static Context mContext;
	
	public static void init(Context context){
		mContext = context;
	}
	
	public static String getResString(String strKey){
		return mContext.getResources().getString(getResId(strKey, "string"));
	}
	
	public static int getResId(String strKey,String strPackage){
		// getIdentifier returns 0 when no resource of that name and type exists; getResString then
		// passes 0 to getString, which throws Resources.NotFoundException.
		return mContext.getResources().getIdentifier(strKey, strPackage, mContext.getPackageName());
	}
	
	public static int getResViewId(String strKey){
		return getResId(strKey, "id");
	}
	
	public static int getResLayoutId(String strKey){
		return getResId(strKey, "layout");
	}
	
	public static int getResAnimatorId(String strKey){
		return getResId(strKey, "animator");
	}
	
	public static int getResDrawableId(String strKey){
		return getResId(strKey, "drawable");
	}
	
	public static int getResDimenId(String strKey){
		return getResId(strKey, "dimen");
	}
	
	public static int getResStyleId(String strKey){
		return getResId(strKey, "style");
	}
	
	public static int getResColorId(String strKey){
		return getResId(strKey, "color");
	}
	
	public static int getResAttrsId(String strKey){
		return getResId(strKey, "attr");
	}
}
