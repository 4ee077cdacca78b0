/*
 * Builds styled Dialog objects around caller-supplied or inflated views, sizing each from the
 * screen dimensions reported by ScreenUtils and fixing gravity and animation on its window. No
 * method here shows the dialog; the caller does that. The button variants look their buttons up by
 * id inside the given view, so that view must contain them.
 */
package com.norrilor.kypay.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norrilor.kypay.R;

/**
 * 
 * 用来创建dialog
 * */
public class DialogHelper {
	
	/**
	 * Holds the view most recently inflated by createVoiceHintDialog; each call replaces it, so it
	 * refers only to the last voice hint dialog built.
	 */
	private static View dialog;


	
	public static Dialog createVoiceHintDialog(Activity context ,
			View.OnClickListener onClickPositive ,View.OnClickListener cancel){
		Dialog Dialog = new Dialog(context, R.style.VoiceDialogStyle);
		dialog = View.inflate(context, R.layout.layout_voice_hint, null);
		Dialog.setContentView(dialog);
		WindowManager.LayoutParams params = Dialog.getWindow().getAttributes();
		int widthPixels = ScreenUtils.getScreenWidth(context);
		
		
		dialog.findViewById(R.id.tv_yes).setOnClickListener(onClickPositive);
		dialog.findViewById(R.id.tv_no).setOnClickListener(cancel);
		// Width is the screen width less 250 pixels, so 1080 becomes 830; height is not set here
		// and comes from the layout and style.
		params.width = widthPixels - 250;
		Dialog.setCanceledOnTouchOutside(true);
		return Dialog;
	}
	
	
	/**
	 * 
	 * 创建一个底部弹框
	 * */
	public static Dialog createBottomDialog(Activity context,View view){
		Dialog Dialog = new Dialog(context, R.style.MyDialogStyleBottom);
		Dialog.setContentView(view);
		Window window = Dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int widthPixels = ScreenUtils.getScreenWidth(context);
		// Full screen width together with bottom gravity makes the dialog span the bottom edge of
		// the screen.
		params.width = widthPixels;
		
		
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		return Dialog;
	}
	
	/**创建两个按钮的dialog
	 * 
	 * */
	public static Dialog createTwoButtonDialog(Activity context,View view,String okString ,String cancelString ,View.OnClickListener ok,View.OnClickListener cancel){
		Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int widthPixels = ScreenUtils.getScreenWidth(context);
		int heightPixels = ScreenUtils.getScreenHeight(context);
		
		params.width = widthPixels - 200;
		
		// Screens of at most 800 pixels get half their height and taller ones a third: 800 gives
		// 400 and 1920 gives 640, while a width of 1080 gives 880.
		if(heightPixels <= 800){
			params.height = heightPixels / 2 ;
			
		}else{
			params.height = heightPixels / 3;
		}
		// findViewById returns null when the view lacks btn_ok or btn_cancel, and the setText call
		// after it then throws.
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText(okString);
		btn_ok.setOnClickListener(ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setText(cancelString);
		btn_cancel.setOnClickListener(cancel);
		
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		return dialog;
	}
	/**创建三个按钮的dialog
	 * 
	 * */
	public static Dialog createThreeButtonDialog(Activity context,View view,String okString ,String okStringSetting ,String cancelString,View.OnClickListener ok,View.OnClickListener setting ,View.OnClickListener cancel){
		Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int widthPixels = ScreenUtils.getScreenWidth(context);
		int heightPixels = ScreenUtils.getScreenHeight(context);
		
		params.width = widthPixels - 200;
		// Unlike the two-button form, height is a third of the screen whatever its size, and the
		// view must also hold btn_setting.
		params.height = heightPixels / 3;
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText(okString);
		btn_ok.setOnClickListener(ok);
		Button btn_setting = (Button) view.findViewById(R.id.btn_setting);
		btn_setting.setText(okStringSetting);
		btn_setting.setOnClickListener(setting);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setText(cancelString);
		btn_cancel.setOnClickListener(cancel);
		
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		return dialog;
	}
	
	
	
	/**
	 * 创建提示框
	 * */
	public static Dialog createHintDialog(Activity context ,
			View view ,boolean condibg){
		Dialog Dialog = new Dialog(context, R.style.hint_DialogStyle);
		Dialog.setContentView(view);
		Window window = Dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int widthPixels = ScreenUtils.getScreenWidth(context);
		int heightDip = ScreenUtils.getScreenHeight(context);
		
		params.width = widthPixels - 250;
		params.height = heightDip / 3;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		// Only a false condibg turns on closing by touching outside; true leaves the dialog's own
		// setting for outside touches.
		if(!condibg){
			Dialog.setCanceledOnTouchOutside(true);
		}
		return Dialog;
	}
	
}
