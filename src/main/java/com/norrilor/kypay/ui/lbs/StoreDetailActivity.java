/*
 * Shows one store's details, loaded by the id passed in the starting intent. onCreate binds the
 * views and reads the id, then onStart sends a ReadStoreRequest through LBSProxy. Its callback
 * fills in name, phone, address and category on the UI thread, or shows a toast on failure. The
 * first phone number and the store's GeoLocation are kept in fields, so the click handler can
 * later place a call or open KyBaiduMapActivity. The activity registers with LBSRequestProxy in
 * onStart and onResume and removes itself in onPause, onStop and onDestroy, though its list
 * callbacks do nothing.
 */
package com.norrilor.kypay.ui.lbs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.lbs.LBSRequestProxy;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.norrilor.kypay.persistance.bean.GeoLocation;
import com.norrilor.kypay.persistance.bean.Store;
import com.norrilor.kypay.ui.BaseActivity;

import java.util.List;

import com.norrilor.kypay.manager.lbs.LBSProxy;
import unnamed.ReadStoreRequest;

/**
 *商家详细信息
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener, LBSRequestProxy.ListStoreCallback {
    private final static String TAG = StoreDetailActivity.class.getCanonicalName();

    TextView storeNameText;
    TextView categoryText;
    TextView phoneText;
    TextView addressText;
    private ImageView backImage;
    private TextView  titleText;
    private Button rightButton;
    private ImageView storeImage;
    private TextView unitIntroText;
    /**
     * Set only by a successful store read; while it is null, tapping the location row shows a
     * toast instead of opening the map.
     */
    GeoLocation location;
    ProgressBar progressBar;
    /**
     * First number in the store's phone list, or null when the store has none or has not loaded
     * yet; onClick dials it.
     */
    String phoneNumber;
    /**
     * Read from the "store_bundle_id" extra in onCreate and sent with each request in onStart;
     * stays null when the intent carries no extras.
     */
    private String storeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.store_show_layout);
        LinearLayout location_relative=(LinearLayout)findViewById(R.id.location_relative);
        RelativeLayout phoneRelative=(RelativeLayout)findViewById(R.id.phone_relative);
        storeImage=(ImageView) this.findViewById(R.id.image_store);
        storeNameText = (TextView) this.findViewById(R.id.story_name);
        categoryText = (TextView) this.findViewById(R.id.story_type);
        phoneText = (TextView) this.findViewById(R.id.call_phone_number);
        addressText = (TextView) this.findViewById(R.id.location_text);
        unitIntroText= (TextView) this.findViewById(R.id.unit_introduced);
        // The introduction text is set to the no-info string here and is not changed anywhere else
        // in this class.
        unitIntroText.setText(getResources().getString(R.string.store_detail_no_info));
        phoneRelative.setOnClickListener(this);
        //geo
        location_relative.setOnClickListener(this);
        //返回
        LinearLayout leftContainerLayout = (LinearLayout) this.findViewById(R.id.layout_title);
        leftContainerLayout.setOnClickListener(this);

        backImage = (ImageView) this.findViewById(R.id.return_back_img);
        backImage.setOnClickListener(this);
        rightButton = (Button) this.findViewById(R.id.btn_title_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.ky_store_detail));
        progressBar= (ProgressBar) findViewById(R.id.request_progressbar);
        // The bar stays visible until the request callback or onPause hides it.
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null)
        {
            storeId=bundle.getString("store_bundle_id");
            String catagory=bundle.getString("store_bundle_category");
        }
    }

    @Override
    protected void onStart() {
        LBSRequestProxy.getInstance().addListener(this);
        progressBar.setVisibility(View.VISIBLE);
        // Runs on every onStart, so returning to this activity fetches the store again; onCreate
        // runs before onStart, so storeId is already read by then.
        LBSProxy.getInstance(this).sendRequest(new ReadStoreRequest(new ReadStoreRequest.Callback() {
            @Override
            public final void onResult(boolean success, final Store store) {
                if(success && store !=null)
                {
                    // UI changes are posted with runOnUiThread, so views are touched only on the
                    // main thread, whatever thread delivers the result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            progressBar.setVisibility(View.GONE);
                            storeNameText.setText(getResources().getString(R.string.lbs_distance_name)+"  "+store.getName());
                            location=store.getGeoLocation();
                            // Only the first phone is shown and kept; a null or empty list leaves
                            // phoneNumber as it was.
                            if(store.getPhones()!=null && store.getPhones().size()>0) {
                                phoneNumber=store.getPhones().get(0).getNumber();
                                phoneText.setText(store.getPhones().get(0).getNumber());
                            }
                            if(store .getAddress2()!=null) {
                                // Street and district are joined with no separator between them.
                                addressText.setText(store.getAddress2().getStreet() + store.getAddress2().getDistrict());
                            }
                            else {
                                addressText.setText(getResources().getString(R.string.default_store_detail_address_name));
                            }
                            // Only the first category is used: "industrial", matched
                            // case-insensitively, is shown as a localized string, and any other
                            // value is shown as it is; a null or empty list leaves the text
                            // unchanged.
                            if(store.getCategory()!=null) {
                                if(store.getCategory().size()>0) {
                                    String catagory= store.getCategory().get(0);
                                    if(catagory.equalsIgnoreCase("industrial"))
                                        categoryText.setText(getResources().getString(R.string.ky_category)+"  "+getResources().getString(R.string.catgory_oril));
                                    else
                                        categoryText.setText(getResources().getString(R.string.ky_category)+"  "+catagory);
                                }
                            }
                        }
                    });
                }else
                {
                    // A failed read, or a success with a null store, only hides the bar and shows
                    // the no-info toast; the stored phone and location stay as they were.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            progressBar.setVisibility(View.GONE);
                            showToast(  getResources().getString(R.string.store_detail_no_info));
                        }
                    });
                }
            }
        }, storeId ));
        super.onStart();
    }

    @Override
    protected void onStop() {
        LBSRequestProxy.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        LBSRequestProxy.getInstance().addListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LBSRequestProxy.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hiding the bar here means a request still pending when the activity pauses no longer
        // shows progress.
        LBSRequestProxy.getInstance().removeListener(this);
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        // The back arrow and the title area both act as the back button.
        if (view.getId() == R.id.return_back_img|| view.getId()==R.id.layout_title) {
            this.onBackPressed();
        } else if(view.getId() ==R.id.call_phone_number || view.getId()==R.id.phone_relative){
            // The SIM check comes first, so without a ready SIM no call is attempted, even when a
            // number is known.
            if(!hasSimCard())
            {
                showToast(getResources().getString(R.string.phone_useless));
            }
            else
            {
                if(phoneNumber!=null) {
                    Intent intent = new Intent();
                    // ACTION_CALL starts the call directly instead of opening the dialer, which
                    // requires the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }else
                {
                    showToast(getResources().getString(R.string.nophoneNuber));
                }
            }
        }else if(view.getId()== R.id.layout_title){
            this.onBackPressed();
        }else if (view.getId() == R.id.btn_title_right) {
            Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
            intent_share.setType("text/plain");
        }else if(view.getId() ==R.id.location_relative)
        {
            if(location!=null) {
                Intent intent = new Intent();
                intent.setClass(this, KyBaiduMapActivity.class);
                // The GeoLocation is passed as the "Store_location" extra for the map screen to
                // read.
                intent.putExtra("Store_location",location);
                startActivity(intent);
            }
            else
            {
                showToast(getResources().getString(R.string.noLocationGeo));
            }
        }

    }

    @Override
    public final void onListResult(List<DocsObj> list) {
    }

    @Override
    public final void onListError() {
    }

    /**
     * Whether the SIM card is ready for calls.
     */
    private boolean hasSimCard(){
        // Starts as true and becomes false when the SIM state is anything other than
        // SIM_STATE_READY, for example absent or PIN-locked, or when getting the service or its
        // state throws.
        boolean result = true;
        try{
            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            if(TelephonyManager.SIM_STATE_READY != simState){
                result = false;
            }
        }catch(Exception exce){
            exce.printStackTrace();
            result=false;
        }
        return result;
    }
}
