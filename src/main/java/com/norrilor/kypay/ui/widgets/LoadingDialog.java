package com.norrilor.kypay.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A title-less dialog holding a spinning progress indicator, shown while a request runs; the other
 * version's screens may give it a message beside the indicator.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCancelable(cancelable);
	}

	public LoadingDialog(Context context) {
		this(context, false);
	}

	public LoadingDialog(Context context, int messageId) {
		this(context, context.getString(messageId));
	}

	public LoadingDialog(Context context, String message) {
		this(context, false);
		LinearLayout layout = new LinearLayout(context);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		setContentView(layout);
	}
}
