/*
 * Stores and reads one boolean under "lockFlag" in the application's getPrefs() preferences; it
 * says whether a gesture lock is in force. The pattern itself is kept separately by
 * LockPatternStorage in the settings preferences.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;

/**
 * 记录手势密码存储标记工具类
 * 
 * */
public class LockFlagPreferences {
	private static SharedPreferences preferences;
	private final static String LOCK_PATTERN_KEY = "lockFlag";

	/***********************************************************
		|<li>Function：记录锁屏密码标记</li>
		|<li>Input：@param context, boolean lockFlag</li>
		|<li>Output：无</li>
		|<li>Returns：@return：void</li>
		|<li>Details：</li>
	 ***********************************************************/
	public static void setLockFlag(Context context,boolean lockFlag){
			// The preferences are fetched again on each call and the write is committed
			// synchronously, so a following isLockEnabled sees it.
			preferences = KYApplication.getInstance().getPrefs();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(LOCK_PATTERN_KEY, lockFlag);
			editor.commit();
	}

	/***********************************************************
		|<li>Function：获取锁屏密码标记</li>
		|<li>Input：@param context</li>
		|<li>Output：boolean flag</li>
		|<li>Returns：@return：boolean</li>
		|<li>Details：</li>
	 ***********************************************************/
	public static boolean isLockEnabled(Context context){

		preferences = KYApplication.getInstance().getPrefs();
		// A missing key means no lock.
		boolean flag = preferences.getBoolean(LOCK_PATTERN_KEY, false);
		return  flag;
	}
}
