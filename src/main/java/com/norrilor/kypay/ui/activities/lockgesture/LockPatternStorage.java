/*
 * Saves, encodes and checks the gesture pattern, kept as a string under "lock_pwd" in the settings
 * preferences. Each cell becomes row * 3 + column, and Arrays.toString renders the resulting
 * bytes, so a top row drawn left to right is stored as "[0, 1, 2]".
 */
package com.norrilor.kypay.ui.activities.lockgesture;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrilor.kypay.KYApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码存储工具类，把手势密码存到SharedPreferences
 */
public class LockPatternStorage {

	private static SharedPreferences preferences;
	private static Context context;
	private static final String LOCK_PATTERN_KEY = "lock_pwd";

	public LockPatternStorage(Context context) {
		this.context = context;
		preferences = KYApplication.getInstance().getSettingsPrefs();
	}

	/** 编码手势密码 */
	public static String encodePattern(List pattern) {
		// A null pattern encodes to "", the same value checkPattern treats as no saved pattern.
		if (pattern == null) {
			return "";
		} else {
			int patternSize = pattern.size();

			byte[] res = new byte[patternSize];
			for (int i = 0; i < patternSize; i++) {
				LockPatternCell cell = (LockPatternCell) pattern.get(i);
				res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
			}
			return Arrays.toString(res);
		}
	}

	/** 解码手势密码 */
	public static List decodePattern(String encodedPattern) {
		List res = new ArrayList();
		char[] chars = encodedPattern.toCharArray();
		// Each digit character becomes one cell index; for example, "[0, 4, 8]" gives cells (0,0),
		// (1,1) and (2,2).
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isDigit(chars[i])) {
				continue;
			}
			int b = chars[i] - '0';
			res.add(LockPatternCell.of(b / 3, b % 3));
		}

		return res;
	}

	/** 取得存储手势密码 */

	public String getSavedPassword() {
		return preferences.getString(LOCK_PATTERN_KEY, "");
	}

	/** 存储手势密码 */
	public void savePattern(List pattern) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LOCK_PATTERN_KEY, encodePattern(pattern));
		editor.commit();
	}

	/** 检查密码是否正确 */
	public int checkPattern(List pattern) {
		String pwd = getSavedPassword();
		int res;
		// Returns -1 when nothing is saved, 1 for a match and 0 otherwise.
		if (!"".equals(pwd)) {
			res = pwd.equals(encodePattern(pattern)) ? 1 : 0;
		} else {
			res = -1;
		}
		return res;
	}
}
