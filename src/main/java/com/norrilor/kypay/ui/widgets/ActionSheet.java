package com.norrilor.kypay.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen: the other buttons in the given order, then a
 * cancel button. Built and shown in one chain:
 * createBuilder(context, fm).setCancelButtonTitle(..).setOtherButtonTitles(..).setListener(..).show().
 */
public class ActionSheet extends DialogFragment {
	private FragmentManager fragmentManager;
	private int cancelButtonTitle;
	private String[] otherButtonTitles = new String[0];
	private boolean cancelableOnTouchOutside;
	private ActionSheetListener listener;
	private boolean cancelled = true;

	public static ActionSheet createBuilder(Context context, FragmentManager fragmentManager) {
		ActionSheet sheet = new ActionSheet();
		sheet.fragmentManager = fragmentManager;
		return sheet;
	}

	public ActionSheet setCancelButtonTitle(int titleResId) {
		cancelButtonTitle = titleResId;
		return this;
	}

	public ActionSheet setOtherButtonTitles(String... titles) {
		otherButtonTitles = titles;
		return this;
	}

	public ActionSheet setCancelableOnTouchOutside(boolean cancelable) {
		cancelableOnTouchOutside = cancelable;
		return this;
	}

	public ActionSheet setListener(ActionSheetListener listener) {
		this.listener = listener;
		return this;
	}

	public ActionSheet show() {
		show(fragmentManager, "actionSheet");
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < otherButtonTitles.length; i++) {
			final int index = i;
			Button button = new Button(getActivity());
			button.setText(otherButtonTitles[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelled = false;
					dismiss();
					if (listener != null) {
						listener.onItemSelected(ActionSheet.this, index);
					}
				}
			});
			panel.addView(button);
		}
		Button cancelButton = new Button(getActivity());
		if (cancelButtonTitle != 0) {
			cancelButton.setText(cancelButtonTitle);
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		panel.addView(cancelButton);
		dialog.setContentView(panel);
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(0));
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onDismiss(this, cancelled);
		}
	}
}
