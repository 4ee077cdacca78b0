package com.norrilor.kypay.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.setting.UpdateService;
import com.norrilor.kypay.util.CommonUtils;

/**
 * Shows an update push (action "no_runing_push_update") as a dialog: the text from "payload",
 * and a button that downloads the package at "downloadUrl" through UpdateService. The screen
 * closes with the dialog.
 */
public class DialogActivity extends Activity implements View.OnClickListener, DialogInterface.OnDismissListener {

	private Dialog dialog;
	private String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadUrl = getIntent().getStringExtra("downloadUrl");
		dialog = CommonUtils.showCommDialog(this, getResources().getString(R.string.setting_download),
				getIntent().getStringExtra("payload"), getResources().getString(R.string.setting_immediately),
				getResources().getString(R.string.generic_cancel), this, this);
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			Intent intent = new Intent(this, UpdateService.class);
			intent.putExtra("Key_App_Name", "heavenPie.apk");
			intent.putExtra("Key_Down_Url", downloadUrl);
			startService(intent);
		}
		dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		finish();
	}
}
