/*
 * Fills fields marked with ViewMapping by turning each annotation's name and type into a resource
 * id and finding that view under a root view. mapActivityView sets the activity's layout first, so
 * its decor view already contains the views to map.
 */
package com.evdavan.paytv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evdavan.paytv.annotation.ViewMapping;

import java.lang.reflect.Field;

public class ViewMappingUtil {

	public static void mapView(Object mapObject, View rootView) {
		Context context = rootView.getContext();

		// getDeclaredFields covers only the object's own class, not fields inherited from a
		// superclass.
		Field[] fields = mapObject.getClass().getDeclaredFields();
		for (Field field : fields) {
			ViewMapping annotation = field.getAnnotation(ViewMapping.class);
			if (null != annotation) {
				field.setAccessible(true);
				try {
					// A name that does not resolve gives id 0, and the field receives whatever
					// findViewById returns for that id.
					field.set(mapObject, rootView.findViewById(context.getResources().getIdentifier(annotation.mapName(), annotation.mapType(), context.getPackageName())));
				} catch (IllegalAccessException e) {
					throw new RuntimeException("mapping error! \n" + field);
				}
			}

		}

	}

	public static void mapActivityView(Activity activity,int rootViewId){
		activity.setContentView(rootViewId);
		mapView(activity, activity.getWindow().getDecorView());
	}
}
