/*
 * A home-screen fragment that shows an auto-advancing image banner with page dots, a header whose
 * content depends on the account's approval state, and entry points for pay, collect, scan,
 * transaction list and authentication. Views are built once in onCreateView through initViews,
 * which must find the pager and dot container before createDots and setupBanner use them. Each
 * onStart registers local broadcast receivers and queues two requests on the application's request
 * queue, and onStop unregisters every receiver and nulls the fields. Most entry points share one
 * gate: isCompanyType(), isStoreOld() and isStoreApproved() decide whether the tap opens the
 * screen, shows a prompt dialog or does nothing. A launch action carried by the host activity's
 * intent is handled once, on the first foreground onResume after the view is created.
 */
package com.norrilor.kypay.ui.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.MenuItem;
import com.norrilor.kypay.request.AccountApi;
import com.norrilor.kypay.request.ServerAccountRequestFactory;
import com.norrilor.kypay.push.DialogActivity;
import com.norrilor.kypay.ui.activities.account.PayMoneyActivity;
import com.norrilor.kypay.ui.activities.account.SystemMessageFragment;
import com.norrilor.kypay.ui.activities.account.UserAccountFragment;
import com.norrilor.kypay.ui.activities.account.UserProfileActivity;
import com.norrilor.kypay.ui.activities.autonym.EnterpriseAuthenticationActivity;
import com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationActivity;
import com.norrilor.kypay.ui.activities.lbssite.LbsBranchSelectFragment;
import com.norrilor.kypay.ui.activities.lbssite.LbsViewActivity;
import com.norrilor.kypay.ui.activities.newtransaction.CollectionFragment;
import com.norrilor.kypay.ui.activities.newtransaction.PaymentFragment;
import com.norrilor.kypay.ui.activities.zxingtransaction.QrGeneratorActivity;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for banner page changes, view clicks and menu item clicks, so
 * onPageSelected, onClick and onItemClick all act on the same shared fields.
 */
public class MainFragment extends AbstractBaseFragement implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView rightTitleIcon;
    TextView contentText;
    boolean isExpanded;
    private LinearLayout secondLayout;
    private TextView companyTypeText, personalTypeText;
    Dialog regTypeDialog;
    View regTypeView;

    /**
     * Created and registered in registerHomeReceivers on each onStart, then unregistered and set
     * to null in onStop, so a new pair exists for every visible period.
     */
    private BroadcastReceiver homeSuccessReceiver;
    private BroadcastReceiver homeFailReceiver;

    LinearLayout billDateLayout;

    LinearLayout noCreditHintLayout;
    private BroadcastReceiver messageReceiver;
    private BroadcastReceiver pushReceiver;
    private SharedPreferences pushPrefs;
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver refreshFailReceiver;
    private TextView formulaText;
    TextView lineOfCreditText;
    private RelativeLayout headerContent;
    private RelativeLayout headerNoAuth;
    TextView debtAmountText;
    private String cardNumber;

    /**
     * Built and registered by registerAccountReceivers on each onStart for the success and fail
     * actions, and released in onStop like the home receivers.
     */
    private BroadcastReceiver accountSuccessReceiver;
    private BroadcastReceiver accountFailReceiver;

    public int currentPage = -1;
    ViewPager bannerPager = null;
    private List pageList = null;
    /**
     * Its length sets the number of dots, the size of each banner row and the modulo that turns a
     * pager position into a dot index, so adding an image here adds a dot and a page with no other
     * change.
     */
    private int[] bannerImages = {R.drawable.a, R.drawable.b, R.drawable.c};
    /**
     * Paired index by index with menuLabels in buildMenuItems, which loops over menuLabels and
     * reads menuIcons at the same index, so both arrays must keep the same length and order.
     */
    private int[] menuIcons = {R.drawable.pay_selector, R.drawable.receiver_selector, R.drawable.map_selector,
            R.drawable.account_selector};
    private int[] menuLabels = {R.string.parts_pay, R.string.parts_receive, R.string.parts_site, R.string
            .parts_account};

    TextView accountDateText, affordResText, affordText, billingDateText;
    private SharedPreferences settingsPrefs;
    private String pendingText = "";

    private LinearLayout dotLayout;
    /**
     * Used as the side margins only on the smaller dot layout, and as the bottom margin on both
     * layouts.
     */
    private int dotMargin = 7;
    private LinearLayout.LayoutParams dotLayoutParams;
    private ImageView[] dotViews;

    private ImagePagerAdapter bannerAdapter;
    /**
     * Two rows of ImageViews, each holding one view per banner image, which are handed to
     * ImagePagerAdapter together with the image ids.
     */
    private ImageView[][] bannerPageViews;
    /**
     * Delay before the first message is sent to bannerHandler in setupBanner.
     */
    private final long bannerDelayMs = 3000;// ms
    /**
     * Passed as the message "what" value, so bannerHandler receives 0 after the delay.
     */
    private final int startPage = 0;

    /**
     * Created with a reference to this fragment, so the handler can act on the fragment's fields
     * when the delayed message arrives.
     */
    Handler bannerHandler = new MainFragmentBannerHandler(this);


    /**
     * Read from the host activity's intent in onCreateView and checked in onResume against the two
     * push actions; it stays null when the activity has no intent.
     */
    private String intentAction;
    private Intent launchIntent;
    private ArrayList menuItems;
    /**
     * Set true at the end of onCreateView and cleared by the first foreground onResume, so the
     * launch action is handled at most once per created view.
     */
    private boolean viewCreated = false;

    public MainFragment() {
        super();
    }

    /**
     * Copies the "token" value from the application's preferences into a private "PUSH"
     * preferences file under "push_token". A missing token is stored as an empty string, and
     * commit() writes it before the method returns.
     */
    private void savePushToken() {
        pushPrefs = getActivity().getSharedPreferences("PUSH", Context.MODE_PRIVATE);
        pushPrefs.edit().putString("push_token", KYApplication.getInstance().getPrefs().getString("token", "")).commit();
    }

    /**
     * Registers one receiver for the home data success action and one for the fail action. It runs
     * on each onStart, and onStop removes both receivers, so registrations never pile up across
     * start and stop cycles.
     */
    private void registerHomeReceivers() {
        IntentFilter successFilter = new IntentFilter("com.kypay.home.data.success");
        homeSuccessReceiver = new BalanceInfoReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(homeSuccessReceiver, successFilter);
        IntentFilter failFilter = new IntentFilter("com.kypay.home.data.fail");
        homeFailReceiver = new MainFragmentReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(homeFailReceiver, failFilter);
    }


    /**
     * Builds a fresh list on each call with one MenuItem per label, in the order pay, receive,
     * site, account. That order is what onItemClick's positions 0 to 3 assume.
     */
    private void buildMenuItems() {
        menuItems = new ArrayList();
        for (int i = 0; i < menuLabels.length; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setLabel(getResources().getString(menuLabels[i]));
            menuItem.setIcon(menuIcons[i]);
            menuItems.add(menuItem);
        }
    }

    /**
     * Lights only the dot at newPage and dims every other one; newPage must already be reduced to
     * the range 0 to dotViews.length - 1.
     */
    private void highlightDot(int newPage) {
        for (int i = 0; i < dotViews.length; i++) {
            if (i == newPage) {
                dotViews[i].setImageResource(R.drawable.banner_bg_light);
            } else {
                dotViews[i].setImageResource(R.drawable.banner_bg_unlight);
            }
        }
    }

    /**
     * Adds one dot ImageView per banner image to dotLayout, so dotLayout must already be found
     * before this runs. The dot size depends on the display, and the first dot starts lit to match
     * the first banner page.
     */
    private void createDots() {
        dotViews = new ImageView[bannerImages.length];
        for (int i = 0; i < bannerImages.length; i++) {
            ImageView dotImg = new ImageView(getActivity());
            // The display size is read inside the loop, so each dot is sized from the same display
            // values.
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            // Both sides must be over 1000 pixels to get 20x20 dots with 10-pixel side margins;
            // for example 1080x1920 qualifies, while 720x1280 gets 10x10 dots with 7-pixel side
            // margins.
            if (width > 1000 && height > 1000) {
                dotLayoutParams = new LinearLayout.LayoutParams(20, 20);
                dotLayoutParams.leftMargin = 10;
                dotLayoutParams.rightMargin = 10;
                dotLayoutParams.topMargin = 0;
                dotLayoutParams.bottomMargin = dotMargin;
                dotImg.setLayoutParams(dotLayoutParams);
                dotImg.setImageResource(R.drawable.banner_bg_unlight);
                dotLayout.addView(dotImg);
                dotViews[i] = dotImg;
            } else {
                dotLayoutParams = new LinearLayout.LayoutParams(10, 10);
                dotLayoutParams.leftMargin = dotMargin;
                dotLayoutParams.rightMargin = dotMargin;
                dotLayoutParams.topMargin = 0;
                dotLayoutParams.bottomMargin = dotMargin;
                dotImg.setLayoutParams(dotLayoutParams);
                dotImg.setImageResource(R.drawable.banner_bg_unlight);
                dotLayout.addView(dotImg);
                dotViews[i] = dotImg;
            }
        }
        // Lights dot 0 because setupBanner starts at position 150, and 150 % 3 = 0 with three
        // images.
        dotViews[0].setImageResource(R.drawable.banner_bg_light);
    }

    /**
     * Builds the banner pages, sets the adapter, jumps to a position far from zero and schedules
     * the first handler message. It relies on bannerPager already being found and on
     * onPageSelected to keep the dots in step.
     */
    private void setupBanner() {
        // Each of the two rows gets its own ImageView for every image, so a single image id is
        // shown by two separate views.
        bannerPageViews = new ImageView[2][];
        bannerPageViews[0] = new ImageView[bannerImages.length];
        bannerPageViews[1] = new ImageView[bannerImages.length];
        for (int k = 0; k < bannerPageViews.length; k++) {
            for (int y = 0; y < bannerPageViews[k].length; y++) {
                ImageView img = new ImageView(getActivity());
                img.setImageResource(bannerImages[y]);
                bannerPageViews[k][y] = img;
            }
        }
        // Passes both view rows and the image ids to the adapter; how positions map onto those
        // views is decided inside ImagePagerAdapter.
        bannerAdapter = new ImagePagerAdapter(this, bannerPageViews, bannerImages);
        bannerPager.setAdapter(bannerAdapter);
        // Starts at images × 50 (3 × 50 = 150), so the pager can be swiped backward many pages
        // from its start; the position modulo the image count still maps to the first image.
        bannerPager.setCurrentItem(bannerImages.length * 50);
        // Posts message 0 with a 3000 ms delay; this is the only place in the fragment that
        // schedules bannerHandler.
        bannerHandler.sendEmptyMessageDelayed(startPage, bannerDelayMs);
    }

    /**
     * Exactly one of the two headers is visible at a time, chosen by isStoreApproved(). Call it
     * again whenever that state can change.
     */
    final void updateHeaderVisibility() {
        if (isStoreApproved()) {
            headerContent.setVisibility(View.VISIBLE);
            headerNoAuth.setVisibility(View.GONE);
        } else {
            headerContent.setVisibility(View.GONE);
            headerNoAuth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers receivers for the server account success and fail actions. onStart calls this
     * before queuing the server account request, so the receivers are in place before that request
     * can finish.
     */
    public void registerAccountReceivers() {
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("com.kypay.serveraccount.success");
        accountSuccessReceiver = new MainFragmentNameCheckReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(accountSuccessReceiver, successFilter);
        IntentFilter failFilter = new IntentFilter();
        failFilter.addAction("com.kypay.serveraccount.fail");
        accountFailReceiver = new MainFragmentIdleReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(accountFailReceiver, failFilter);
    }

    /**
     * Finds and wires every view from the inflated layout. The order matters: bannerPager and
     * dotLayout are found before createDots and setupBanner, and both header layouts are found
     * before updateHeaderVisibility, which would otherwise dereference null fields.
     */
    public void initViews(View v) {

        // Read from the application's preferences with an empty-string default when the key is
        // missing.
        cardNumber = KYApplication.getInstance().getPrefs().getString("field_card_number", "");

        // Must be found before setupBanner, which sets its adapter and current item.
        bannerPager = (ViewPager) v.findViewById(R.id.mViewPageId);
        dotLayout = (LinearLayout) v.findViewById(R.id.dotLayout);

        rightTitleIcon = (ImageView) v.findViewById(R.id.iv_right_title);
        rightTitleIcon.setImageDrawable(getResources().getDrawable(R.drawable.transaction_record));
        rightTitleIcon.setVisibility(View.VISIBLE);

        secondLayout = (LinearLayout) v.findViewById(R.id.liear_second);

        secondLayout.setOnClickListener(this);
        rightTitleIcon.setOnClickListener(this);

        bannerPager.setOnPageChangeListener(this);
        // createDots must run before setupBanner, because setting the current item can call
        // onPageSelected, and that call reads dotViews.
        createDots();
        buildMenuItems();
        setupBanner();

        affordResText = (TextView) v.findViewById(R.id.afford_res_text);
        billingDateText = (TextView) v.findViewById(R.id.billing_date_res);
        accountDateText = (TextView) v.findViewById(R.id.accout_date_back);
        settingsPrefs = KYApplication.getInstance().getSettingsPrefs();

        TextView goAuthText = (TextView) v.findViewById(R.id.tv_go_auth);
        goAuthText.setOnClickListener(this);

        // The registration type view is inflated once, with no parent, and kept for the bottom
        // dialog that onClick creates later; its two labels route back to onClick.
        regTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_reg_type, null);
        companyTypeText = (TextView) regTypeView.findViewById(R.id.register_type_company);
        personalTypeText = (TextView) regTypeView.findViewById(R.id.register_type_personnal);
        personalTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.individual_auth));
        companyTypeText.setText(KYApplication.getInstance().getResources().getString(R.string.enterprise_authentication));
        companyTypeText.setOnClickListener(this);
        personalTypeText.setOnClickListener(this);

        // Both header containers must be assigned before updateHeaderVisibility runs a few lines
        // below.
        headerContent = (RelativeLayout) v.findViewById(R.id.rl_header_content);
        headerNoAuth = (RelativeLayout) v.findViewById(R.id.rl_header_content_no_auth);

        ImageView personPic = (ImageView) v.findViewById(R.id.iv_left_back);
        personPic.setImageDrawable(getResources().getDrawable(R.drawable.personal_center));
        personPic.setOnClickListener(this);

        updateHeaderVisibility();

        TextView pageTitle = (TextView) v.findViewById(R.id.tv_center_title);
        pageTitle.setText(getResources().getString(R.string.app_name));

        affordText = (TextView) v.findViewById(R.id.afford_text_id);
        // This row and the three entry rows at the end of the method all use the fragment as their
        // click listener, so their behaviour lives in onClick.
        v.findViewById(R.id.ll_reimbursement).setOnClickListener(this);
        contentText = ((TextView) v.findViewById(R.id.text_content));

        billDateLayout = (LinearLayout) v.findViewById(R.id.ll_bill_date_height);
        noCreditHintLayout = (LinearLayout) v.findViewById(R.id.no_credit_hint);
        formulaText = (TextView) v.findViewById(R.id.tv_formula);
        lineOfCreditText = (TextView) v.findViewById(R.id.tv_line_of_credit);
        lineOfCreditText.setOnClickListener(this);
        debtAmountText = (TextView) v.findViewById(R.id.tv_debtamount);

        v.findViewById(R.id.ll_payment).setOnClickListener(this);
        v.findViewById(R.id.ll_collection).setOnClickListener(this);
        v.findViewById(R.id.ll_sweep_yard).setOnClickListener(this);
    }

    /**
     * Sends every click by view id. Pay, collect, scan and the transaction-list icon share a gate:
     * a non-company account that is not approved gets a prompt dialog, a company account with
     * isStoreOld() gets nothing, a company account that is not approved gets a status-specific
     * prompt, and an approved account opens the target screen.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opens the site view with extras shopType 2 and from_page 4 and no approval check.
            case R.id.tv_line_of_credit:
                Intent lbIntent = new Intent(getActivity(), LbsViewActivity.class);
                lbIntent.putExtra("shopType", 2);
                lbIntent.putExtra("from_page", 4);
                startActivity(lbIntent);
                break;
            case R.id.ll_reimbursement:
                startActivity(new Intent(getActivity(), PayMoneyActivity.class));
                break;
            // Opens authentication only when isStoreApproved() is false. A non-company account
            // goes straight to person authentication. A company account first checks the stored
            // status.
            case R.id.tv_go_auth:
                if (!isCompanyType()) {
                    if (!isStoreApproved()) {
                        startActivity(new Intent(getActivity(), PersonAuthenticationActivity.class));
                    }
                } else {
                    if (!isStoreApproved()) {
                        // The status defaults to an empty string, so a missing key falls through
                        // to the registration type dialog.
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        if ("submit".equals(status)) {
                            ToastUtils.showShortToast(getResources().getString(R.string
                                    .please_wait_audit_result));
                        } else if ("claimed".equals(status)) {
                            ToastUtils.showShortToast(getResources().getString(R.string
                                    .please_wait_audit_result));
                        } else {
                            // The dialog is created on first use and then reused, so regTypeView
                            // is only attached to a single dialog.
                            if (regTypeDialog == null) {
                                regTypeDialog = DialogHelper.createBottomDialog(getActivity(), regTypeView);
                                regTypeDialog.setCanceledOnTouchOutside(true);
                            }
                            regTypeDialog.show();
                        }
                    }
                }
                break;
            // Pay entry: when approved, it opens the QR generator with transaction_type "pay".
            case R.id.ll_payment:
                if (!isCompanyType()) {
                    if (!isStoreApproved()) {
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        String errorMsg = null;
                        // For a non-company account only "reject" picks authentication_real_no;
                        // any other value, including the empty default, picks
                        // authentication_com_no.
                        if (!status.equals("reject")) {
                            errorMsg = getResources().getString(R.string.authentication_com_no);
                        } else {
                            errorMsg = getResources().getString(R.string.authentication_real_no);
                        }
                        // The returned dialog is stored in popupDialog, whose declaration is not
                        // in this class.
                        popupDialog = showDialog(getResources().getString(R.string
                                .invalid_value_title), errorMsg, getResources().getString(R.string.button_text_ok),
                                getResources().getString(R.string.generic_cancel), new AuthenticationClickListener
                                        (this), new PopupDismissOnClickListener(this));
                    } else {
                        intent = new Intent(getActivity(), QrGeneratorActivity.class);
                        intent.putExtra("transaction_type", "pay");
                        startActivity(intent);
                    }
                } else {
                    // When isStoreOld() is true for an enterprise account, the tap does
                    // nothing. The same rule applies to collection, scan and the transaction-list
                    // icon.
                    if (!isStoreOld()) {
                        if (!isStoreApproved()) {
                            String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");

                            String errorMsg = null;
                            // Company accounts pick among three messages: "claimed" gets a fixed
                            // in-code message, "reject" gets authentication_real_no, and anything
                            // else, such as "" or "submit", gets authentication_com_no.
                            if (!status.equals("reject") && !status.equals("claimed")) {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_com_no);
                            } else if (status.equals("claimed")) {
                                errorMsg = "认证审核中，请等待结果";
                            } else {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_real_no);
                            }
                            // For a company account the positive button reads
                            // go_real_name_authentication instead of OK.
                            popupDialog = showDialog(getResources().getString(R.string
                                    .invalid_value_title), errorMsg, getResources().getString(R.string
                                    .go_real_name_authentication), getResources().getString(R.string
                                    .generic_cancel), new AuditCheckOnClickListener(this),
                                    new PopupDismissClickListenerTwo(this));
                        } else {
                            intent = new Intent(getActivity(), QrGeneratorActivity.class);
                            intent.putExtra("transaction_type", "pay");
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Collection entry: it uses the same gate and messages as pay, but when approved it
            // opens the QR generator with transaction_type "receiver".
            case R.id.ll_collection:
                if (!isCompanyType()) {
                    if (!isStoreApproved()) {
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        String errorMsg = null;
                        if (!status.equals("reject")) {
                            errorMsg = getResources().getString(R.string.authentication_com_no);
                        } else {
                            errorMsg = getResources().getString(R.string.authentication_real_no);
                        }
                        popupDialog = showDialog(getResources().getString(R.string
                                .invalid_value_title), errorMsg, getResources().getString(R.string.button_text_ok),
                                getResources().getString(R.string.generic_cancel), new AuthenticationOnClickListener
                                        (this), new PopupDismissListenerThree(this));
                    } else {
                        intent = new Intent(getActivity(), QrGeneratorActivity.class);
                        intent.putExtra("transaction_type", "receiver");
                        startActivity(intent);
                    }
                } else {
                    if (!isStoreOld()) {
                        if (!isStoreApproved()) {
                            String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                            String errorMsg = null;
                            if (!status.equals("reject") && !status.equals("claimed")) {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_com_no);
                            } else if (status.equals("claimed")) {
                                errorMsg = "认证审核中，请等待结果";
                            } else {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_real_no);
                            }
                            popupDialog = showDialog(getResources().getString(R.string
                                    .invalid_value_title), errorMsg, getResources().getString(R.string
                                    .go_real_name_authentication), getResources().getString(R.string
                                    .generic_cancel), new AuditCheckListenerTwo(this),
                                    new PopupDismissListenerFour(this));
                        } else {
                            intent = new Intent(getActivity(), QrGeneratorActivity.class);
                            intent.putExtra("transaction_type", "receiver");
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Scan entry: it uses the same gate and messages, and when approved it opens the
            // capture activity with no extras.
            case R.id.ll_sweep_yard:
                if (!isCompanyType()) {
                    if (!isStoreApproved()) {
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        String errorMsg = null;
                        if (!status.equals("reject")) {
                            errorMsg = getResources().getString(R.string.authentication_com_no);
                        } else {
                            errorMsg = getResources().getString(R.string.authentication_real_no);
                        }
                        popupDialog = showDialog(getResources().getString(R.string
                                .invalid_value_title), errorMsg, getResources().getString(R.string.button_text_ok),
                                getResources().getString(R.string.generic_cancel), new AuthenticationListenerTwo(this),
                                new PopupDismissListenerFive(this));
                    } else {
                        intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (!isStoreOld()) {
                        if (!isStoreApproved()) {
                            String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                            String errorMsg = null;
                            if (!status.equals("reject") && !status.equals("claimed")) {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_com_no);
                            } else if (status.equals("claimed")) {
                                errorMsg = "认证审核中，请等待结果";
                            } else {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_real_no);
                            }
                            popupDialog = showDialog(getResources().getString(R.string
                                    .invalid_value_title), errorMsg, getResources().getString(R.string
                                    .go_real_name_authentication), getResources().getString(R.string
                                    .generic_cancel), new AuditCheckListenerThree(this),
                                    new PopupDismissListenerSix(this));
                        } else {
                            intent = new Intent(getActivity(), CaptureActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.iv_left_back:
                startActivity(new Intent(getActivity(), UserProfileActivity.class));
                break;
            // Swaps the content text for the formula text and tints secondLayout with the formula
            // colour; the liear_second case reverses this.
            case R.id.afford_text_id:
                contentText.setVisibility(View.GONE);
                formulaText.setVisibility(View.VISIBLE);
                secondLayout.setBackgroundColor(getResources().getColor(R.color.consumption_quota_formula));
                break;
            // Hides the formula again. It shows the content text when isExpanded is false and
            // hides it when true, then restores the navigation background colour.
            case R.id.liear_second:
                formulaText.setVisibility(View.GONE);

                if (!isExpanded) {
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.GONE);
                }
                secondLayout.setBackgroundColor(getResources().getColor(R.color.top_navigation_bg));
                break;
            // These ids exist only inside regTypeView, which the user can reach only through the
            // dialog built in the tv_go_auth case, so regTypeDialog is already non-null when
            // either case runs.
            case R.id.register_type_company:
                regTypeDialog.dismiss();
                Intent companyIntent = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
                companyIntent.putExtra("flag", "company");
                startActivity(companyIntent);
                break;
            // It opens the same enterprise authentication screen as the company option, and only
            // the "flag" extra tells the two apart.
            case R.id.register_type_personnal:
                regTypeDialog.dismiss();
                Intent personnalIntent = new Intent(getActivity(), EnterpriseAuthenticationActivity.class);
                personnalIntent.putExtra("flag", "individual");
                startActivity(personnalIntent);
                break;
            // Transaction-list icon: when approved, it opens the screen built by
            // IntentFactory.transactionListIntent. The gate matches the entry rows above.
            case R.id.iv_right_title:
                if (!isCompanyType()) {
                    if (!isStoreApproved()) {
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        String errorMsg = null;
                        if (!status.equals("reject")) {
                            errorMsg = getResources().getString(R.string.authentication_com_no);
                        } else {
                            errorMsg = getResources().getString(R.string.authentication_real_no);
                        }
                        // For a non-company account both buttons use PopupDismissClickListener,
                        // unlike the entry rows, which use an authentication listener on the
                        // positive button.
                        popupDialog = showDialog(getResources().getString(R.string
                                .invalid_value_title), errorMsg, getResources().getString(R.string.button_text_ok),
                                getResources().getString(R.string.generic_cancel), new PopupDismissClickListener(this),
                                new PopupDismissClickListener(this));
                    } else {
                        startActivity(IntentFactory.transactionListIntent(getActivity()));
                    }
                } else {
                    if (!isStoreOld()) {
                        if (!isStoreApproved()) {
                            String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                            String errorMsg = null;
                            if (!status.equals("reject") && !status.equals("claimed")) {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_com_no);
                            } else if (status.equals("claimed")) {
                                errorMsg = "认证审核中，请等待结果";
                            } else {
                                errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                        .authentication_real_no);
                            }
                            popupDialog = showDialog(getResources().getString(R.string
                                    .invalid_value_title), errorMsg, getResources().getString(R.string
                                    .go_real_name_authentication), getResources().getString(R.string
                                    .generic_cancel), new AuditCheckClickListener(this),
                                    new PopupDismissClickListener(this));
                        } else {
                            startActivity(IntentFactory.transactionListIntent(getActivity()));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Inflates the layout without attaching it, wires the views, saves the push token and records
     * the launch action for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_main, container, false);
        // initViews runs before anything else here because savePushToken and onResume do not build
        // views, and later callbacks expect every field to be set.
        initViews(rootView);

        savePushToken();
        // getIntent() returns the intent that started the host activity, so the action seen here
        // is the one from that launch.
        launchIntent = getActivity().getIntent();
        if (launchIntent != null) {
            intentAction = launchIntent.getAction();
        }

        // Set last, so onResume acts on the launch action only after the view setup above has
        // finished.
        viewCreated = true;
        return rootView;
    }

    /**
     * Acts on a tap at positions 0 to 3 of the list built by buildMenuItems. Pay and collect use
     * the approval gate, while site and account open with no check. Each allowed tap replaces the
     * fl_content container and adds a named back-stack entry, so Back returns to this fragment.
     */
    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        // A transaction is begun on every tap but is committed only on the branches that replace a
        // fragment; the others leave it unused.
        FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // Position 0 is pay, position 1 is collect, position 2 is site and position 3 is account,
        // matching the label order in buildMenuItems.
        if (position == 0) {
            if (!isCompanyType()) {
                if (!isStoreApproved()) {
                    String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                    String errorMsg = null;
                    if (!status.equals("reject")) {
                        errorMsg = getResources().getString(R.string.authentication_com_no);
                    } else {
                        errorMsg = getResources().getString(R.string.authentication_real_no);
                    }
                    popupDialog = showDialog(getResources().getString(R.string
                            .invalid_value_title), errorMsg, getResources().getString(R.string.button_text_ok),
                            getResources().getString(R.string.generic_cancel), new
                                    AuthenticationClickListener(this), new
                                    PopupDismissClickListener(this));
                } else {
                    fragTransaction.replace(R.id.fl_content, new PaymentFragment());
                    fragTransaction.addToBackStack("paymentFragment");
                    fragTransaction.commit();
                }
            } else {
                if (!isStoreOld()) {
                    if (!isStoreApproved()) {
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        String errorMsg = null;
                        // Unlike onClick, the company branch here has no "claimed" case: "reject"
                        // gives authentication_real_no and every other status gives
                        // authentication_com_no.
                        if (!status.equals("reject")) {
                            errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                    .authentication_com_no);
                        } else {
                            errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                    .authentication_real_no);
                        }
                        popupDialog = showDialog(getResources().getString(R.string
                                .invalid_value_title), errorMsg, getResources().getString(R.string
                                .go_real_name_authentication), getResources().getString(R.string
                                .generic_cancel), new AuditCheckClickListener(this),
                                new PopupDismissClickListener(this));
                    } else {
                        fragTransaction.replace(R.id.fl_content, new PaymentFragment());
                        fragTransaction.addToBackStack("paymentFragment");
                        fragTransaction.commit();
                    }
                }
            }
        } else if (1 == position) {
            if (!isCompanyType()) {
                if (!isStoreApproved()) {
                    String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                    String errorMsg = null;
                    if (!status.equals("reject")) {
                        errorMsg = getResources().getString(R.string.authentication_com_no);
                    } else {
                        errorMsg = getResources().getString(R.string.authentication_real_no);
                    }
                    popupDialog = showDialog(getResources().getString(R.string
                            .invalid_value_title), errorMsg, getResources().getString(R.string.button_text_ok),
                            getResources().getString(R.string.generic_cancel), new
                                    AuthenticationClickListener(this), new
                                    PopupDismissClickListener(this));
                } else {
                    fragTransaction.replace(R.id.fl_content, new CollectionFragment());
                    fragTransaction.addToBackStack("collectionFragment");
                    fragTransaction.commit();
                }
            } else {
                if (!isStoreOld()) {
                    if (!isStoreApproved()) {
                        String status = KYApplication.getInstance().getPrefs().getString("save_status_store", "");
                        String errorMsg = null;
                        if (!status.equals("reject")) {
                            errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                    .authentication_com_no);
                        } else {
                            errorMsg = KYApplication.getInstance().getResources().getString(R.string
                                    .authentication_real_no);
                        }
                        popupDialog = showDialog(getResources().getString(R.string
                                .invalid_value_title), errorMsg, getResources().getString(R.string
                                .go_real_name_authentication), getResources().getString(R.string
                                .generic_cancel), new AuditCheckClickListener(this),
                                new PopupDismissClickListener(this));
                    } else {
                        fragTransaction.replace(R.id.fl_content, new CollectionFragment());
                        fragTransaction.addToBackStack("collectionFragment");
                        fragTransaction.commit();
                    }
                }
            }
        } else if (2 == position) {
            // Site selection opens with no approval check, for every account type.
            fragTransaction.replace(R.id.fl_content, new LbsBranchSelectFragment());
            fragTransaction.addToBackStack("LbsBranchSelectFragment");
            fragTransaction.commit();
        } else if (3 == position) {
            fragTransaction.replace(R.id.fl_content, new UserAccountFragment());
            fragTransaction.addToBackStack("userAccountFragment");
            fragTransaction.commit();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the dots in step with the banner by reducing the large pager position modulo the image
     * count.
     */
    @Override
    public void onPageSelected(int arg0) {
        // For example, position 151 with three images gives 151 % 3 = 1, so the second dot lights
        // up.
        highlightDot(arg0 % bannerImages.length);
    }

    /**
     * Handles a push launch action once, after the first resume that follows view creation, and
     * only while the application reports itself in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // If the application is not in the foreground, viewCreated stays true, so a later
        // foreground resume can still handle the action.
        if (KYApplication.getInstance().isForeground()) {
            if (viewCreated) {
                // Cleared before the action is handled, so returning to this fragment later does
                // not repeat it.
                viewCreated = false;
                // "no_runing_push_update" forwards the payload and downloadUrl extras to
                // DialogActivity. "no_runing_push_system" casts the host to TotalityActivity and
                // moves its pager to page 2, which works only when this fragment is hosted by that
                // activity.
                if (intentAction != null && intentAction.equals("no_runing_push_update")) {
                    Intent updateIntent = new Intent(getActivity(), DialogActivity.class);
                    updateIntent.setAction("no_runing_push_update");
                    updateIntent.putExtra("payload", launchIntent.getStringExtra("payload"));
                    updateIntent.putExtra("downloadUrl", launchIntent.getStringExtra("downloadUrl"));
                    startActivity(updateIntent);
                } else if (intentAction != null && intentAction.equals("no_runing_push_system")) {
                    ((TotalityActivity) getActivity()).getViewPager().setCurrentItem(2);
                }
            }
        }
    }

    /**
     * Each start registers both pairs of receivers and queues the server account request and the
     * "me" request for the stored id.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Registration comes before the request is queued, so a result broadcast on these actions
        // has a listener.
        registerAccountReceivers();
        KYApplication.getInstance().getRequestQueue().add(ServerAccountRequestFactory.createServerAccountRequest(getActivity()));
        registerHomeReceivers();
        // The id defaults to an empty string when the preference is missing, and that value goes
        // to createMeRequest unchanged.
        KYApplication.getInstance().getRequestQueue().add(AccountApi.createMeRequest(getActivity(),
                KYApplication.getInstance().getPrefs().getString("id", "")));
    }

    /**
     * Undoes onStart: every receiver field is unregistered from the local broadcast manager and
     * set to null, so the next onStart registers new instances.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
        messageReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pushReceiver);
        pushReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(accountSuccessReceiver);
        accountSuccessReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(accountFailReceiver);
        accountFailReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshFailReceiver);
        refreshReceiver = null;
        refreshFailReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(homeFailReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(homeSuccessReceiver);
        homeFailReceiver = null;
        homeSuccessReceiver = null;
    }
}
