/*
 * Final registration screen: it hides the back icon, closes the whole host activity when next is
 * tapped, and its root view swallows touches so nothing underneath reacts.
 */
package com.norrilor.kypay.ui.activities.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;

/**
 * 完成提交界面
 */
public class RegisterFinishFragment extends AbstractBaseFragement implements View.OnClickListener, View.OnTouchListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.layout_tofinish_reg, container, false);
		v.setOnTouchListener(this);
		initViews(v);

		return v;
	}

	public void initViews(View v) {
		ImageView backIcon = (ImageView) v.findViewById(R.id.iv_left_back);
		// With the back icon gone, the next button is the only control wired here.
		backIcon.setVisibility(View.GONE);
		Button nextButton = (Button) v.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_next:
			// Finishes the hosting activity, not just this fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
