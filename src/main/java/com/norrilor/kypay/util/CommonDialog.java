/*
 * Dialog that inflates its layout once in the constructor and then shows one-line messages;
 * showMessage writes the text into the title view, so the layout must contain title_dialog or the
 * call fails with a NullPointerException.
 */
package com.norrilor.kypay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.R;

public class CommonDialog extends Dialog {
	View rootView;
	Context context;
	TextView titleView, contentView;
	
	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_comm_dialog, null);
		titleView = (TextView) rootView.findViewById(R.id.title_dialog);
		contentView = (TextView) rootView.findViewById(R.id.content_dialog);
		this.setContentView(rootView);
	}
	
	public void showMessage(String msg){
		titleView.setText(msg);
		this.show();
	}

}
