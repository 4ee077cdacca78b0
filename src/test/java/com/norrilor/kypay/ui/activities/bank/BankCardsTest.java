package com.norrilor.kypay.ui.activities.bank;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.fromPersonalCentre;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.bank.addbank.BankListActivity;
import com.norrilor.kypay.ui.activities.bank.addbank.CreateBankActivity;
import com.norrilor.kypay.util.CommonUtils;

import backend.Card;
import backend.User;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M21: bank cards (list, add with bank, region and code, edit, unbind). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

	private static User user(String phone) {
		User user = server().store.addUser(phone, "secret1", "REGULAR", "Zhang San");
		user.storeStatus = "true";
		return user;
	}

	/** What the login and home leave in the prefs for the card screens, without driving them. */
	private static void loggedInCertified(User user) {
		loggedIn(user);
		KYApplication.getInstance().getPrefs().edit().putString("save_status_store", "true")
				.putString("primary_phone", CommonUtils.encodeWithTestKey(user.phone)).putString("userName", user.name).commit();
	}

	/** Opens the card list of a logged-in user with one card and taps that row's part. */
	private static MyBankActivity tapListedCard(User user, int part) {
		loggedInCertified(user);
		MyBankActivity cards = launch(MyBankActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBankActivity.class));
		await("the card", () -> cards.bankList.size() == 1);
		cards.bankAdapter.getView(0, null, cards.bankListView).findViewById(part).performClick();
		return cards;
	}

	private static Card card(User user, String number, long version) {
		synchronized (server().store) {
			Card card = server().store.addCard(user);
			card.type = "receive";
			card.cardNumber = number;
			card.version = version;
			card.bankId = "3";
			card.bankName = "China Construction Bank";
			card.abbreviation = "CCB";
			card.cardHolder = user.name;
			card.province = "Guangdong";
			card.city = "Guangzhou";
			card.branchOffice = "Tianhe";
			return card;
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private ListAdapter lastLevel;

	/** Taps row pos of the region list once it shows a level not tapped yet. */
	private void pickRegion(CreateBankActivity form, int pos) {
		ListView list = (ListView) form.findViewById(R.id.lv_content);
		await("the region list", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
				&& list.getAdapter() != lastLevel && list.getAdapter().getCount() > pos);
		lastLevel = list.getAdapter();
		list.performItemClick(null, pos, pos);
	}

	/** Asks for an SMS code and enters the one the server sent. */
	private static void enterSmsCode(CreateBankActivity form, User user) {
		form.findViewById(R.id.tv_gain_code).performClick();
		await("the SMS code", () -> server().store.codeFor(user.phone) != null);
		type(form, R.id.et_code, server().store.codeFor(user.phone));
	}

	/** Picks the region (province row, then city row), types the branch and enters the SMS code. */
	private void fillRegionBranchAndCode(CreateBankActivity form, User user, int province, int city, String branch) {
		form.findViewById(R.id.Account_bankAddress_rl).performClick();
		pickRegion(form, province);
		pickRegion(form, city);
		type(form, R.id.Branch_name_text, branch);
		enterSmsCode(form, user);
	}

	@Test
	public void aCardIsAddedFromThePersonalCentreAndListed() {
		User user = user("13900021001");
		MyBankActivity cards = launch(MyBankActivity.class, fromPersonalCentre(user, R.id.rl_bank, MyBankActivity.class));
		await("the empty list", () -> cards.emptyView.getVisibility() == View.VISIBLE);

		cards.findViewById(R.id.add_bank_btn).performClick();
		Intent add = nextStarted(CreateBankActivity.class);
		assertEquals("personal", add.getStringExtra("ownership"));
		CreateBankActivity form = launch(CreateBankActivity.class, add);
		assertEquals("Zhang San", text(form, R.id.company_name_text));
		assertEquals("139****1001", text(form, R.id.please_input_phone_number));
		type(form, R.id.user_cardNumber_text, "6217000010001234567");

		form.findViewById(R.id.Account_bankinfo_rl).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		BankListActivity banks = launch(BankListActivity.class, pick);
		ListView bankList = (ListView) banks.findViewById(R.id.listview_bank_id);
		await("the banks", () -> bankList.getAdapter() != null);
		// a personal card can be opened at four of the banks only
		assertEquals(4, bankList.getAdapter().getCount());
		bankList.performItemClick(null, 0, 0);
		assertTrue(banks.isFinishing());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		assertEquals("China Construction Bank", text(form, R.id.select_bank));

		fillRegionBranchAndCode(form, user, 0, 1, "Futian");
		assertEquals("Guangdong,Shenzhen", text(form, R.id.account_bank_address_text));
		form.findViewById(R.id.btn_ok).performClick();

		await("the form to close", form::isFinishing);
		assertEquals("The bank card was added", ShadowToast.getTextOfLatestToast());
		await("the new card in the list", () -> cards.bankList.size() == 1);
		View row = cards.bankAdapter.getView(0, null, cards.bankListView);
		assertEquals("Card ending 4567", ((TextView) row.findViewById(R.id.bank_number)).getText().toString());
		synchronized (server().store) {
			Card card = server().store.cards.values().stream().filter(c -> c.userId.equals(user.id)).findFirst().get();
			assertEquals("CCB", card.abbreviation);
			assertEquals("Guangdong", card.province);
			assertEquals("Shenzhen", card.city);
			assertEquals("Futian", card.branchOffice);
			assertEquals("Zhang San", card.cardHolder);
			assertEquals("receive", card.type);
		}
		// the banks the picker loaded are kept in the local bank table
		try (Cursor rows = KYApplication.getInstance().getDataHelper().getReadableDatabase()
				.rawQuery("SELECT bankName FROM KY_BANK WHERE abbreviation = ?", new String[] {"CCB"})) {
			assertTrue(rows.moveToFirst());
		}
	}

	@Test
	public void editingSendsTheCardsOwnVersion() {
		User user = user("13900021002");
		Card card = card(user, "6217000010002222", 3);
		tapListedCard(user, R.id.bank_update_linear);
		Intent edit = nextStarted(CreateBankActivity.class);
		assertEquals(1, edit.getIntExtra("flag", -1));
		CreateBankActivity form = launch(CreateBankActivity.class, edit);
		await("the card in the form", () -> "6217000010002222".equals(text(form, R.id.user_cardNumber_text)));
		assertEquals("Guangdong,Guangzhou", text(form, R.id.account_bank_address_text));
		type(form, R.id.Branch_name_text, "Haizhu");
		type(form, R.id.user_cardNumber_text, "6217000010003333");
		enterSmsCode(form, user);
		form.findViewById(R.id.btn_ok).performClick();

		await("the form to close", form::isFinishing);
		assertEquals("The bank card was updated", ShadowToast.getTextOfLatestToast());
		synchronized (server().store) {
			assertEquals(4, card.version);
			assertEquals("Haizhu", card.branchOffice);
			assertEquals("6217000010003333", card.cardNumber);
		}
	}

	@Test
	public void unbindingAskedAndConfirmedTakesTheCardOffTheList() {
		User user = user("13900021003");
		Card card = card(user, "6217000010004444", 2);
		MyBankActivity cards = tapListedCard(user, R.id.bank_delete_linear);
		assertEquals("Unbind this bank card?",
				((TextView) MyBankActivity.alertDialog.findViewById(R.id.content_dialog)).getText().toString());
		MyBankActivity.alertDialog.findViewById(R.id.btn_cancel).performClick();

		await("the list without the card", () -> cards.emptyView.getVisibility() == View.VISIBLE);
		synchronized (server().store) {
			assertEquals("EXPORTED", card.status);
		}
	}

	@Test
	public void aWrongCodeSavesNothingThenTheVoiceCodeDoes() {
		User user = user("13900021004");
		loggedInCertified(user);
		CreateBankActivity form = launch(CreateBankActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CreateBankActivity.class).putExtra("ownership", "personal").putExtra("mBankType", "receive"));
		type(form, R.id.user_cardNumber_text, "6217000010005555");
		Intent picked = new Intent();
		com.norrilor.kypay.model.beans.BankBean bank = new com.norrilor.kypay.model.beans.BankBean();
		bank.setId("4");
		bank.setBankName("Postal Savings Bank of China");
		bank.setAbbreviation("PSBC");
		picked.putExtra("bank_list_bean_branch", bank);
		form.findViewById(R.id.Account_bankinfo_rl).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		fillRegionBranchAndCode(form, user, 2, 0, "Xicheng");
		assertEquals("Beijing,Beijing", text(form, R.id.account_bank_address_text));
		type(form, R.id.et_code, "000000".equals(server().store.codeFor(user.phone)) ? "111111" : "000000");
		form.findViewById(R.id.btn_ok).performClick();
		await("the refusal", () -> "The verification code could not be checked".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());

		// the voice code is offered once the SMS countdown has run out
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.VISIBLE, form.findViewById(R.id.not_received_sms).getVisibility());
		String smsCode = server().store.codeFor(user.phone);
		form.findViewById(R.id.not_received_sms).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		await("the voice code", () -> server().store.codeFor(user.phone) != null && !server().store.codeFor(user.phone).equals(smsCode));
		type(form, R.id.et_code, server().store.codeFor(user.phone));
		form.findViewById(R.id.btn_ok).performClick();
		await("the form to close", form::isFinishing);
		synchronized (server().store) {
			assertEquals(1, server().store.cards.values().stream().filter(c -> c.userId.equals(user.id)).count());
		}
	}

	@Test
	public void aCityPastTheProvincesInTheRegionListCanBePicked() {
		User user = user("13900021005");
		loggedInCertified(user);
		String[] cities = {"Chengdu", "Zigong", "Panzhihua", "Luzhou", "Deyang", "Mianyang", "Guangyuan", "Suining", "Neijiang"};
		String province = (String) server().store.addDictionaryEntry("Region", "-1", "Sichuan", "510000").get("id");
		for (String city : cities)
			server().store.addDictionaryEntry("Region", province, city, "51");
		CreateBankActivity form = launch(CreateBankActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CreateBankActivity.class).putExtra("ownership", "personal").putExtra("mBankType", "receive"));
		form.findViewById(R.id.Account_bankAddress_rl).performClick();
		ListView list = (ListView) form.findViewById(R.id.lv_content);
		await("the provinces", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		int provinces = list.getAdapter().getCount();
		assertTrue(provinces < cities.length);
		pickRegion(form, provinces - 1);
		// tapped again before its cities arrive: the province alone is the region
		list.performItemClick(null, provinces - 1, 0);
		assertEquals("Sichuan", text(form, R.id.account_bank_address_text));
		assertEquals(View.GONE, list.getVisibility());

		pickRegion(form, cities.length - 1);
		assertEquals("Sichuan,Neijiang", text(form, R.id.account_bank_address_text));
		assertEquals(View.GONE, list.getVisibility());
		pump();
	}

	@Test
	public void aRejectedCompanyIsToldSoInsteadOfAddingACard() {
		User user = server().store.addUser("13900021006", "secret1", "COMPANY", "Acme Ltd");
		loggedInCertified(user);
		KYApplication.getInstance().getPrefs().edit().putString("save_status_store", "reject").commit();
		MyBankActivity cards = launch(MyBankActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBankActivity.class));
		cards.findViewById(R.id.add_bank_btn).performClick();
		assertEquals("Your certification was rejected",
				((TextView) MyBankActivity.alertDialog.findViewById(R.id.content_dialog)).getText().toString());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		pump();
	}
}
