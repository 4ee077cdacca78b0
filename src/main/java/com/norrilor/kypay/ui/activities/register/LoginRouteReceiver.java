/*
 * Decides where the app goes after a successful login from the password fragment. It reads three
 * string flags from the application prefs (loginUpdate, oldUser and primary_phone) and saves the
 * decoded phone to the settings prefs. It then starts one of three activities and finishes the
 * host activity. The branches are tested in order, so the first match wins.
 */
package com.norrilor.kypay.ui.activities.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.perfect.NewPerfectMessageActivity;
import com.norrilor.kypay.ui.activities.perfect.PerfectMessageActivity;
import com.norrilor.kypay.util.CommonUtils;

class LoginRouteReceiver extends BroadcastReceiver
{
    final RegisterPasswordAffirmFragment fragment;

    LoginRouteReceiver(RegisterPasswordAffirmFragment registerpasswordaffirmfragment)
    {
        super();
        fragment = registerpasswordaffirmfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.hideLoading();
        String s = KYApplication.getInstance().getPrefs().getString("loginUpdate", "");
        String s1 = KYApplication.getInstance().getPrefs().getString("oldUser", "");
        String s2 = KYApplication.getInstance().getPrefs().getString("primary_phone", "");
        // register_phone is written before any branch runs, so it is stored on every path, even
        // when primary_phone is empty.
        KYApplication.getInstance().getSettingsPrefs().edit().putString("register_phone", CommonUtils.decodeWithTestKey(s2)).commit();
        // loginUpdate and oldUser are both "true" and a phone is stored, so
        // NewPerfectMessageActivity opens with isPhoneNumber set to true.
        if ("true".equals(s) && "true".equals(s1) && !"".equals(s2))
        {
            Intent intent1 = new Intent(fragment.getActivity(), NewPerfectMessageActivity.class);
            intent1.putExtra("type", KYApplication.getInstance().getPrefs().getString("type", ""));
            intent1.putExtra("isPhoneNumber", true);
            fragment.startActivity(intent1);
            fragment.getActivity().finish();
        } else
        if ("true".equals(s) && "true".equals(s1) && "".equals(s2))
        {
            // The same two flags are set but no phone is stored, so isPhoneNumber is false.
            Intent intent2 = new Intent(fragment.getActivity(), NewPerfectMessageActivity.class);
            intent2.putExtra("type", KYApplication.getInstance().getPrefs().getString("type", ""));
            intent2.putExtra("isPhoneNumber", false);
            fragment.startActivity(intent2);
            fragment.getActivity().finish();
        } else
        if ("true".equals(s))
        {
            // Only loginUpdate is "true", so PerfectMessageActivity opens without the
            // isPhoneNumber extra.
            Intent intent3 = new Intent(fragment.getActivity(), PerfectMessageActivity.class);
            intent3.putExtra("type", KYApplication.getInstance().getPrefs().getString("type", ""));
            fragment.startActivity(intent3);
            fragment.getActivity().finish();
        } else
        {
            // Any other value of loginUpdate, including the missing default "", counts as a
            // finished login. isLogin is set, TotalityActivity opens with state login, and a short
            // success toast shows.
            KYApplication.getInstance().getSettingsPrefs().edit().putBoolean("isLogin", true).commit();
            Intent intent4 = new Intent(fragment.getActivity(), TotalityActivity.class);
            intent4.putExtra("state", "login");
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.login_success), 0).show();
            fragment.startActivity(intent4);
            fragment.getActivity().finish();
        }
    }
}
