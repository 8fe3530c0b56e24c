/*
 * Fills fields annotated with ViewMapping with views, using reflection. For each annotated field
 * declared directly on the class, the annotation's mapName and mapType become a resource id in the
 * parent's package, and the view found under the parent is stored in the field. mapActivityView
 * first sets the activity's content and then maps from its decor view.
 */
package com.evdavan.sdktv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evdavan.sdktv.annotation.ViewMapping;

import java.lang.reflect.Field;

public class ViewMappingUtil {

    public static void mapView(Object activity, View parent) {

        Context context = parent.getContext();
        // getDeclaredFields skips inherited fields; the overload that takes a Class lets a caller
        // map the fields of a superclass onto the same object.
        Field[] fields = activity.getClass().getDeclaredFields();
        View view = null;
        for (Field field : fields) {
            ViewMapping mapping = field.getAnnotation(ViewMapping.class);
            if (null == mapping) {
                // 该属性没有注释
                continue;
            } else {
                view = parent.findViewById(context.getResources().getIdentifier(mapping.mapName(), mapping.mapType(), context.getPackageName()));
                // When no view is found, the field keeps its current value and is not set to null.
                if (null != view) {
                    // setAccessible allows private fields to be assigned; if the field's type
                    // cannot hold the view, set throws IllegalArgumentException, which is not
                    // caught.
                    field.setAccessible(true);
                    try {
                        field.set(activity, view);
                        view = null;
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("mapping error! \n" + field);
                    }

                } else {
                    // View 获取失败
                    continue;
                }
            }
        }
    }

    public static void mapView(Object target, Class targetCls, View parent) {

        Context context = parent.getContext();
        Field[] fields = targetCls.getDeclaredFields();
        View view = null;
        for (Field field : fields) {
            ViewMapping mapping = field.getAnnotation(ViewMapping.class);
            if (null == mapping) {
                // 该属性没有注释
                continue;
            } else {

                view = parent.findViewById(context.getResources().getIdentifier(mapping.mapName(), mapping.mapType(), context.getPackageName()));

                if (null != view) {
                    field.setAccessible(true);
                    try {
                        field.set(target, view);
                        view = null;
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("mapping error! \n" + field);
                    }
                } else {
                    // View 获取失败
                    continue;
                }
            }
        }
    }

    public static void mapActivityView(Activity activity, int layoutId) {
        // Content must be set before mapping, otherwise the decor view holds none of the layout's
        // views.
        activity.setContentView(layoutId);
        mapView(activity, activity.getWindow().getDecorView());
    }
}
