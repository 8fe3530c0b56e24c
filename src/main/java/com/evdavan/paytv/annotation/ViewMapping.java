/*
 * Runtime-retained annotation for fields or types with two string values, readable by reflection
 * while the app runs.
 */
package com.evdavan.paytv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CN: view注解
 *     注入部分的view
 *     mapName是成员变量的名字
 *     mapType是成员变量的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE})
public @interface ViewMapping {
	String mapName();
	
	String mapType();
}
