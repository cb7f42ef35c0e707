/*
 * Supplies screen metrics and a list sum. Each screen getter replaces the shared dm field with the
 * application's display metrics and returns one value from it.
 */
package com.obvenix.link.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class ToolUtil {
	public static String TAG_CBX_GAME = "TAG_CBX_GAME"; 
	public static DisplayMetrics dm = new DisplayMetrics();
	/**--------------------屏幕相关参数----------------------**/
	//获取屏幕分辨率系数
	public static Float getScreenDpi(Context cx){
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		return dm.density;
	}
	
	//获取屏幕宽度
	public static int getScreenWidth(Context cx){
		dm = cx.getApplicationContext().getResources().getDisplayMetrics(); 
		return dm.widthPixels;   
	}
	
	//获取是屏幕高度
	public static int getScreenHeight(Context cx){
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	/**-------------------------------------------------------**/
	
	public static int sumArrayList(ArrayList<Integer> al){
		int sum = 0;
		// Unboxes each element, so a null entry throws; an empty list returns 0, [3, 2, 1] returns
		// 6, and a sum past Integer.MAX_VALUE wraps.
		for(int i:al){
			sum+=i;
		}
		return sum;
	}
}
