package com.norrilor.kypay.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A title-less dialog holding a spinning progress indicator, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCancelable(cancelable);
	}
}
