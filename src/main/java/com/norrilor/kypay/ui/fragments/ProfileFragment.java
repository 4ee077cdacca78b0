/*
 * Shows the signed-in user's profile screen: a header with name, email and avatar, plus a two-row
 * list with account funds and a link to transaction records. onStart builds the rows, looks up
 * views in the host activity and fills them from UserManager and AccountManager. Account and
 * avatar callbacks are received only between onResume and onStop, when this fragment is registered
 * as a listener. Tapping a row opens the KyPay or transaction screen, and tapping the header opens
 * the profile editor.
 */
package com.norrilor.kypay.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.persistance.bean.Account;
import com.norrilor.kypay.persistance.bean.User;
import com.norrilor.kypay.persistance.bean.UserProfile;
import com.norrilor.kypay.ui.profileAccount.MyKyPayActivity;
import com.norrilor.kypay.ui.profileAccount.UserProfileActivity;
import com.norrilor.kypay.ui.transaction.TransactionListActivity;
import com.norrilor.kypay.ui.widget.CircularImage;

import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.AvatarManager;
import unnamed.BaseFragment;
import unnamed.CscValidator;
import unnamed.ProfileAdapter;
import unnamed.ProfileItem;

/**
 * 个人资料
 * 
 */
@SuppressLint("NewApi") public class ProfileFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AccountManager.AccountListener, AvatarManager.AvatarListener {

	/**
	 * Pairs each avatar size with a lowercase text value, returned by getValue.
	 */
	public static enum AvatarSize {
		SMALL("small"), LARGE("large");

		private String mValue;

		private AvatarSize(String str) {
			mValue = str;
		}

		public final String getValue() {
			return mValue;
		}
	}

	/** Log tag */
	private static final String TAG = ProfileFragment.class.getCanonicalName();
	private ListView listView;
	private ProfileAdapter adapter;
	private RelativeLayout selfLayout;// 自身资料

	// 数据源
	private ArrayList<ProfileItem> items;

	private UserManager.UserInfo userInfo;
	private Button titleRightButton;
	private TextView titleText;
	private CircularImage avatarImage;
	private TextView userNameText;
	private TextView userEmailText;

	private Account account;

	/**
	 * Inflates the layout that onStart later searches through getActivity().findViewById, so the
	 * views must already be attached to the activity by the time onStart runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profiles, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Registers this fragment before the superclass call, so account and avatar updates can arrive
	 * as soon as it is resumed.
	 */
	@Override
	public void onResume() {
		AccountManager.getInstance()
				.addAccountListener((AccountManager.AccountListener) this);
		AvatarManager.getInstance().addAvatarListener(this);
		super.onResume();
	}

	/**
	 * Unregisters both listeners so the managers stop calling back into a stopped fragment.
	 */
	@Override
	public void onStop() {
		AccountManager.getInstance().removeAccountListener(
				(AccountManager.AccountListener) this);
		AvatarManager.getInstance().removeAvatarListener(this);
		super.onStop();
	}

	@Override
	public void onStart() {

		// Any failure while reading the current user is swallowed, leaving userInfo as it was; the
		// null checks further down handle that case.
		try {
			userInfo = UserManager.getInstance().getCurrentUserInfo();
			String mDialString = userInfo.user.getId() + "/n" + userInfo.user;
			AppLog.flush();
		} catch (Exception e) {
		}
		// Rebuilds the row list on every start. Index 0 is the funds row and index 1 is the
		// records row, and both onItemClick and onAccountUpdated rely on that order.
		items = new ArrayList<ProfileItem>();
		account = AccountManager.getInstance().getAccount();
		ProfileItem item = new ProfileItem();
		item.titleRes = R.string.user_profile_my_kypay;

		// With no account loaded yet, the row shows both fund labels followed by a loading text
		// instead of amounts.
		if (account == null) {
			item.value = getResources()
					.getString(R.string.user_profile_available_funds)
					+ ","
					+ getResources().getString(R.string.user_profile_locked_funds)
					+ " "
					+ getResources().getString(R.string.scanner_loading);
		} else {
			// Builds a span string from the label and amount pieces, using their cumulative
			// lengths as offsets. For example, a 10-character label plus space followed by the
			// amount "12.50" gives a colored range from 10 to 15.
			int color = getResources().getColor(
					R.color.user_profile_funds_color);
			String value = "";
			String availableFundsText = getResources().getString(
					R.string.user_profile_available_funds)
					+ " ";
			int availableFundsBeginIndex = (value + availableFundsText)
					.length();
			String availableFunds = String.format(
					getResources().getString(R.string.amout_number_format_no_currency),
					account.getAvailableFunds());
			int availableFundsEndIndex = (value + availableFundsText + availableFunds)
					.length();
			String lockedFundsText = ", "
					+ getResources().getString(
							R.string.user_profile_locked_funds) + " ";
			int lockedFundsBeginIndex = (value + availableFundsText
					+ availableFunds + lockedFundsText).length();
			String lockedFunds = String.format(
					getResources().getString(R.string.amout_number_format_no_currency),
					account.getLockedFunds());
			int lockedFundsEndIndex = (value + availableFundsText
					+ availableFunds + lockedFundsText + lockedFunds).length();

			SpannableString spanString = new SpannableString(value
					+ availableFundsText + availableFunds + lockedFundsText
					+ lockedFunds);
			// Only the available amount gets the funds color.
			spanString.setSpan(new ForegroundColorSpan(color),
					availableFundsBeginIndex, availableFundsEndIndex,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			item.value = spanString;
		}

		item.showArrow = true;
		items.add(item);
		ProfileItem hItem = new ProfileItem();
		hItem.titleRes = R.string.profile_records;
		hItem.value = getResources().getString(
				R.string.user_profile_detailed_transaction_records);
		hItem.showArrow = false;
		items.add(hItem);

		// The title bar belongs to the host activity, so the right button is hidden and the title
		// is replaced each time this screen starts.
		titleRightButton = (Button) getActivity().findViewById(
				R.id.btn_title_right);
		titleRightButton.setVisibility(View.GONE);
		titleText = (TextView) getActivity().findViewById(R.id.tv_title);
		titleText.setText(getActivity().getResources().getString(R.string.actionbar_title_profile));

		listView = (ListView) getActivity().findViewById(R.id.list_profile);
		avatarImage = (CircularImage) getActivity().findViewById(
				R.id.home_avatar);
		userNameText = (TextView) getActivity()
				.findViewById(R.id.user_name_text);
		userEmailText = (TextView) getActivity().findViewById(
				R.id.user_email_txt);

		adapter = new ProfileAdapter(getActivity(), items);

		selfLayout = (RelativeLayout) getActivity().findViewById(
				R.id.self_realayout);
		selfLayout.setOnClickListener(this);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);

		// The name and email are left untouched when the user info or its user is missing.
		if (userInfo != null) {
			User user = userInfo.user;

			if (user != null) {

				userNameText.setText(user.getUsername());
				userEmailText.setText(user.getPrimaryEmail());
			}

		}
		UserProfile userProfile = UserManager.getInstance().getUserProfile();
		if (userProfile != null) {
			// The avatar is loaded from the locally stored small avatar path when one is set. A
			// null or empty path falls back to the bundled default image.
			if (userProfile.getLocalSmallAvatarLocation() != null
					&& !TextUtils.isEmpty(userProfile
							.getLocalSmallAvatarLocation())) {

				avatarImage.setImageURI(Uri.parse(userProfile
						.getLocalSmallAvatarLocation()));
			} else {
				avatarImage.setImageDrawable(getResources().getDrawable(
						R.drawable.default_avatar));
			}
		} else {
			avatarImage.setImageDrawable(getResources().getDrawable(
					R.drawable.default_avatar));
		}
		CscValidator.setLoginId(KYApplication
				.getInstance()
				.getPreferences()
				.getString(
						"pref_login_id",
						CscValidator
								.encode("")));
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The row position maps directly to the list built in onStart. The KyPay screen also receives
	 * the name currently shown in the header.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent;
		switch (position) {
		case 0:
			intent = new Intent(getActivity(), MyKyPayActivity.class);
			intent.putExtra("card_user_name", userNameText.getText().toString());
			startActivity(intent);
			break;
		case 1:
			startActivity(new Intent(getActivity(), TransactionListActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Only the header layout registers this listener, so any click here opens the profile editor.
	 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), UserProfileActivity.class));
	}

	/**
	 * A null account keeps the previous one, so a failed update does not wipe amounts already
	 * known. Only the first row's value is rewritten here, as plain text showing the available
	 * funds and a currency string. Nothing is redrawn; the new value appears when the list is next
	 * refreshed.
	 */
	@Override
	public final void onAccountUpdated(Account account) {

		if (account != null) {
			this.account = account;
		}

		// items is null until onStart has run, so updates that arrive earlier are ignored, apart
		// from storing the account.
		if (items != null) {
			ProfileItem item = items.get(0);
			String availableFundsText = getString(R.string.available_funds);
			if (this.account == null) {
				item.value = availableFundsText + " "
						+ getString(R.string.scanner_loading);
			} else {

				item.value = availableFundsText + " "
						+ this.account.getAvailableFunds()
						+ getString(R.string.yen);
			}
		}
	}

	@Override
	public final void onUiRefresh() {
		// Callbacks may come from a background thread, so refreshView is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				refreshView();
			}
		});
	}

	/**
	 * Refreshes the view first, then calls updateProfileField with a null value and true, logging
	 * any exception instead of letting it propagate. Finally it shows a toast on the UI thread.
	 */
	@Override
	public final void onError(final KYException error) {
		refreshView();
		try {
			UserManager.getInstance().updateProfileField(null, true);
		} catch (Exception e) {
			AppLog.error(TAG, Log.getStackTraceString(e));
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// The error's own message is shown when there is one; otherwise the generic
				// image-upload failure text is shown.
				if (error != null && error.getMessage() != null) {
					Toast.makeText(getActivity(), error.getMessage(),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.upload_image_failed),
						Toast.LENGTH_SHORT).show();
				return;
			}
		});
	}
}
