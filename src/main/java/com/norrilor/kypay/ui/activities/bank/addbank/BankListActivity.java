/*
 * Shows the user's bank accounts and returns the one tapped to the calling screen. onCreate binds
 * the views, registers two broadcast receivers and then queues a Volley query. The query result
 * arrives as a broadcast: BankListReceiver builds the list adapter from it, and
 * BankListFailReceiver only hides the loading indicator. Both receivers write straight into this
 * activity's fields, and onItemClick reads from the same list the adapter was built from.
 */
package com.norrilor.kypay.ui.activities.bank.addbank;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.beans.BankBean;
import com.norrilor.kypay.bankcard.BankCardApi;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.adapter.BankCardAdapter;
import com.norrilor.kypay.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    BankCardAdapter adapter;
    String ownership;
    ListView listView;
    /**
     * Starts empty and is replaced by the list that BankListReceiver takes from the success
     * broadcast.
     */
    List bankList;
    /**
     * Stays null until BankListReceiver runs, then holds only the banks with one of its four
     * codes.
     */
    List companyBankList;

    private RequestQueue requestQueue;
    private BankBean selectbank;

    /**
     * Maps each broadcast action to its receiver. The same map is passed to updateReceivers on
     * create and on destroy, so both receivers are added and removed together.
     */
    private final HashMap receivers = new HashMap();


    public BankListActivity() {
        bankList = new ArrayList();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_center_title);
        title.setText(getResources().getString(R.string.myinfo_bank_text));
        ImageView back = (ImageView) findViewById(R.id.iv_left_back);
        back.setOnClickListener(this);
    }

    /**
     * Must run before loadBankList so that the result broadcast already has a receiver to catch
     * it.
     */
    private void registerReceivers() {
        receivers.put("com.auto.heavenpie.querylist.success", new BankListReceiver(this));
        receivers.put("com.auto.heavenpie.querylist.fail", new BankListFailReceiver(this));
        CommonUtils.updateReceivers(receivers, "REGIST");
    }

    /**
     * Queries the accounts for the stored user id, or for an empty id when none is stored. The
     * loading indicator shown here is hidden by whichever receiver answers.
     */
    private void loadBankList() {
        showLoading();
        KYApplication application = KYApplication.getInstance();
        SharedPreferences prefs = application.getPrefs();
        String userId = prefs.getString("id", "");
        BankCardApi api = new BankCardApi();
        JsonArrayRequest request = api.queryBankAccounts(this, userId);
        requestQueue.add(request);
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.listview_bank_id);
        listView.setOnItemClickListener(this);
        // The shared queue is bound here, which is why initViews has to run before loadBankList.
        requestQueue = KYApplication.getInstance().getRequestQueue();
        ownership = getIntent().getStringExtra("ownership");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }

    /**
     * The order matters: views and the request queue come first, then the receivers, and only then
     * the request whose answer they handle.
     */
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.mybank_list_main);
        initTitleBar();
        initViews();
        registerReceivers();
        loadBankList();
    }

    /**
     * Removes the same receivers that onCreate registered.
     */
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.updateReceivers(receivers, "UNREGIST");
    }

    /**
     * pos indexes the same list the receiver gave the adapter: the full list for company
     * ownership, the filtered list otherwise. The result code -1 is RESULT_OK, and the chosen bean
     * goes back under bank_list_bean_branch, which CreateBankActivity reads for request code 3000.
     */
    public void onItemClick(AdapterView parent, View component, int pos, long id) {
        Intent returnIntent = new Intent();

        if ("company".equals(ownership)) {
            selectbank = ((BankBean) bankList.get(pos));
        } else {
            selectbank = ((BankBean) companyBankList.get(pos));
        }

        returnIntent.putExtra("bank_list_bean_branch", selectbank);
        setResult(-1, returnIntent);

        finish();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStart() {
        super.onStart();
    }
}
