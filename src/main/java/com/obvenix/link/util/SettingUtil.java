/*
 * Wraps SharedPreferences in private mode, with the preference file named by the database argument
 * and the entry by name. The constants hold the file and key names used elsewhere. The int helpers
 * are static, while the string helpers are instance methods and need a SettingUtil object.
 */
package com.obvenix.link.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtil {
	public static String STORE_SETTING = "PETLINK_SETTING"; 
	public static String STORE_SCORE = "PETLINK_SCORE"; 
	public static String STORE_STAR = "PETLINK_STAR"; 
	public static String userCoin = "PETLINK_COIN"; 
	public static String bgMusicState = "BG_MUSIC_STATE"; 
	public static String effectState = "EFFECT_MUSIC_STATE"; 
	public static String MOGO_ID = "YOUR_MOGO_ID";   
	//取得设置项目
	public static int readIntSetting(Context context,String database,String name){
		SharedPreferences settings=context.getSharedPreferences(database, Context.MODE_PRIVATE);
		// A missing key reads as 0.
		return settings.getInt(name, 0);
	}
	
	public String readStrSetting(Context context,String database,String name){ 
	    SharedPreferences preferences = context.getSharedPreferences(database, Context.MODE_PRIVATE);
	    // A missing key reads as an empty string.
	    return preferences.getString(name, "");
	}
	//设置存储设置项目
	public static void WriteIntSetting(Context context,String database,String name,int value){
		SharedPreferences settings=context.getSharedPreferences(database, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt(name, value);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
	
	public void WriteStrSetting(Context context,String database,String name,String value){
		SharedPreferences settings=context.getSharedPreferences(database, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString(name, value);
		editor.commit();
	} 
}
