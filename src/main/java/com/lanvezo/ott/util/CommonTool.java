/*
 * Null-or-empty checks for strings, lists and maps, page slicing of a list, and fallbacks for
 * missing or unparsable strings; every method is static and none keeps state.
 */
package com.lanvezo.ott.util;

import java.util.List;
import java.util.Map;

public class CommonTool {
	/**
	 * A string of only whitespace counts as null here, so "  " returns true.
	 */
	public static boolean isNull(String str){
		boolean res = false ; 
		if(str == null || "".equals(str.trim())){
			res = true ;
		}
		return res ;
	}
	public static boolean isNotNull(String str){
		boolean res = true ; 
		if(str == null || "".equals(str.trim())){
			res = false ;
		}
		return res ;
	}
	public static boolean isNotNull(Map map){
		boolean res = true ;
		if(map == null || map.size() == 0){
			res = false ;
		}
		return res ;
	}
	public static boolean isNull(List list){
		boolean res = false ;
		if(list == null || list.size() == 0){
			res = true ;
		}
		return res ;
	}
	public static boolean isNull(Map map){
		boolean res = false ;
		if(map == null || map.size() == 0){
			res = true ;
		}
		return res ;
	}
	/**
	 * pageIndex counts from 1: pageIndex 3 with pageSize 10 on 25 elements gives begin 20 and end
	 * 30, clipped to 25, so elements 20 to 24. A null or empty list, pageIndex 0, or a page
	 * starting past the end gives null. A non-null result is a subList view backed by the input.
	 */
	public static List sliceList(List list, int pageIndex, int pageSize){
		List res = null ; 
		
		if(!isNull(list) && pageIndex != 0){
			int beginIndex = (pageIndex - 1)*pageSize;
			int endIndex = beginIndex + pageSize;
			int count = list.size(); 
			if(beginIndex >= count){
				res = null ;
			}else{
				if(endIndex > list.size()){
					endIndex = list.size();
				}
				res = list.subList(beginIndex, endIndex);
			}
		}
		
		return res ;
	}

	/**
	 * The literal text "null", after trimming, also falls back to rep.
	 */
	public static String checkNull(String src,String rep){
		String result = rep;
		if(src!=null&&!"".equals(src.trim())&&!"null".equals(src.trim())){
			result = src;
		}
		return result;
	}
	/**
	 * Any parse failure, such as "12a", returns rep unchanged.
	 */
	public static int checkNull(String src,int rep){
		int result = rep;
		if(src!=null){
			try {
				result = Integer.parseInt(src);
			} catch (Exception e) {
			}
		}
		return result;
	}
}
