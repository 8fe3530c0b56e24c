/*
 * Runtime-retained annotation for fields and types that carries two required strings, mapType and
 * mapName, for reading by reflection.
 */
package com.evdavan.sdktv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewMapping {
    public String mapType();
    public String mapName();
}
