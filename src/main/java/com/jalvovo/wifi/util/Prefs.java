package com.jalvovo.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	private static SharedPreferences getPreferences(Context context){
		// Every key shares this one private preferences file.
		return context.getSharedPreferences("yongyi", Context.MODE_PRIVATE);
	}
	
	/**
	 * 存数据
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveString(Context context, String key, String value){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(key, value);
		// commit() writes synchronously before returning.
		editor.commit();
	}
	
	/**
	 * 取string数据
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(Context context, String key, String defValue){
		return getPreferences(context).getString(key, defValue);
	}

}
