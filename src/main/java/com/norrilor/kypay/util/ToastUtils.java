/*
 * Shows toasts through one shared Toast built from the application context on first use, so a new
 * message replaces the current text instead of queueing another toast. Each call resets the
 * duration, because short and long messages share that instance.
 */
package com.norrilor.kypay.util;

import android.widget.Toast;

import com.norrilor.kypay.KYApplication;

public class ToastUtils extends Toast {

	private static Toast toast;

	public static void showShortToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(KYApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showLongToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(KYApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}



	protected ToastUtils() {
		super(null);
	}




}
