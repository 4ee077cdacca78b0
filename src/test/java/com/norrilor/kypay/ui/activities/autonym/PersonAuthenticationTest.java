package com.norrilor.kypay.ui.activities.autonym;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.AppTestSupport.startAndLogIn;
import static com.norrilor.kypay.ui.activities.account.UserProfileTest.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.MainFragment;
import com.norrilor.kypay.ui.activities.TotalityActivity;

import backend.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job M19: the personal real-name check. */
@RunWith(RobolectricTestRunner.class)
public class PersonAuthenticationTest {

	/** The toast the tap brings. */
	public static String toastAfter(Runnable tap) {
		ShadowToast.reset();
		tap.run();
		await("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void anUncertifiedPersonChecksNameAndIdCardFromHome() {
		User other = server().store.addUser("13900019009", "secret1", "REGULAR", "WeiEr");
		other.idCard = "110101199001010031";
		User user = server().store.addUser("13900019001", "secret1", "REGULAR", "WeiYi");
		TotalityActivity home = startAndLogIn(user);
		View main = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_totality + ":0").getView();
		await("the certification status", () -> main.findViewById(R.id.rl_header_content_no_auth).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ll_payment).performClick();
		MainFragment.popupDialog.findViewById(R.id.btn_ok).performClick();
		PersonAuthenticationActivity check = launch(PersonAuthenticationActivity.class, latest(PersonAuthenticationActivity.class));
		assertEquals("WeiYi", ((EditText) check.findViewById(R.id.et_real_name)).getText().toString());

		EditText idCard = (EditText) check.findViewById(R.id.et_id_card);
		View submit = check.findViewById(R.id.affirm_payment);
		idCard.setText("1101011990010100");
		assertEquals(check.getString(R.string.idCard_not_use), toastAfter(submit::performClick));
		idCard.setText("110101199001010032");
		assertEquals(check.getString(R.string.idcard_wrong), toastAfter(submit::performClick));
		idCard.setText("110101199001010031");
		assertEquals(check.getString(R.string.bank_authentication_failed), toastAfter(submit::performClick));
		idCard.setText("110101199001010015");
		assertTrue(submit.isClickable());
		submit.performClick();
		latest(TotalityActivity.class);
		assertTrue(check.isFinishing());
		synchronized (server().store) {
			assertEquals("true", user.storeStatus);
			assertEquals("110101199001010015", user.idCard);
		}
		pump();
	}
}
