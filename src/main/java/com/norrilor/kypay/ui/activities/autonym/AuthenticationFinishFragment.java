/*
 * Shows the final screen of the authentication flow inside a host activity. onCreateView inflates
 * the layout, makes its root swallow touches and wires the views through initViews. The header's
 * right title opens the authentication agreement, and the next button moves on to
 * TotalityActivity. onDetach clears the support Fragment's private child manager field by
 * reflection.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.IntentFactory;

import java.lang.reflect.Field;

public class AuthenticationFinishFragment extends AbstractBaseFragement implements OnClickListener,OnTouchListener{

	private Button btnNext;
	
	public void initViews(View v) {
		btnNext = (Button) v.findViewById(R.id.btn_next);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_right_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.authentication_explain));
		// Both listeners go to this fragment's onClick, which tells them apart by view id.
		tvTitle.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		TextView tvCenterTitle = (TextView) v.findViewById(R.id.tv_center_title);
		tvCenterTitle.setText(getResources().getString(R.string.upload_auth_accessory));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			Intent intent = new Intent(this.getActivity(), TotalityActivity.class);
			this.getActivity().startActivity(intent);
			// Finishing the host activity removes it from the back stack, so Back from
			// TotalityActivity does not return to this screen.
			this.getActivity().finish();
			break;
		case R.id.tv_right_title:
			this.startActivity(IntentFactory.protocolIntent(this.getActivity(), "authentication_argeement"));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_tofinish_authern, container, false);
		v.setOnTouchListener(this);
		initViews(v);
		return v;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The field name must match the support library's private field exactly; if it is
			// absent, the NoSuchFieldException is rethrown as a RuntimeException and detaching
			// crashes.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	// Consume all touches so they do not reach the views underneath
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
