package com.altenex.youchangsdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int transparent_background=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
    public static final class style {
        /**
             Base application theme, dependent on API level. This theme is replaced
             by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
         
        
             Theme customizations available in newer API levels can go in
             res/values-vXX/styles.xml, while customizations related to
             backward-compatibility can go here.
         
        
        
             All customizations that are NOT specific to a particular API-level can go here.
         
        */
        public static final int AppBaseTheme=0x7f040000;
        /** 默认，目前全部使用默认样式 Application theme. 
        
              所有特别定制的样式放这里
         
        */
        public static final int AppTheme=0x7f040001;
        /**
            SDK 透明框样式
        */
        public static final int TransparenceTheme=0x7f040002;
    }
}
