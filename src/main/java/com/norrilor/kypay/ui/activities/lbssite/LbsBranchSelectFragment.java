/*
 * Shows a menu of service categories and store types and opens LbsViewActivity for the tapped row.
 * Each row's click goes through onClick, which picks a name and code pair from categories or
 * storeTypes. It passes that pair to openSearch, with shop type 1 for categories or 2 for store
 * types. onCreateView inflates the layout, sets active to true and wires the rows through
 * initViews, and onPause clears active. onResume schedules an LbsFragmentDelayRunnable on the
 * shared thread pool each time the fragment resumes.
 */
package com.norrilor.kypay.ui.activities.lbssite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.ThreadPoolHolder;

/**
 * Both static tables are filled from application resources when the class is initialized, so
 * KYApplication.getInstance() must already exist then. The names stay in the language that is
 * active at that moment.
 */
public class LbsBranchSelectFragment extends AbstractBaseFragement
        implements View.OnClickListener {
    // Display name and search type code for each category
    public static final String[][] categories = {
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.category_1), "KPC0007"},
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.category_2), "KPC0008"},
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.category_3),
                    "KPC0010"},
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.category_4), "KPC0005"},
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.category_8),
                    "KPC0033"},
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.category_9), "KPC0011"}};
    /**
     * Each row holds a display name and a store type code; onClick passes these with shop type 2.
     */
    public static final String[][] storeTypes = {
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.storeType_1), "guide"},
            {KYApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.storeType_2), "franchisee"}};

    private RelativeLayout refuelLayout;
    private RelativeLayout repairingLayout;
    private RelativeLayout logisticsLayout;
    private RelativeLayout installmentLayout;
    private RelativeLayout dealerLayout;
    private RelativeLayout elseLayout;
    private RelativeLayout directSaleLayout;
    private RelativeLayout franchisedLayout;

    private TextView titleText;
    private ImageView backImage;
    /**
     * True from onCreateView until onPause, so it is false on any resume that follows a pause.
     */
    private boolean active;

    /**
     * Starts LbsViewActivity with the extras searchTypeName, searchType and shopType; onClick
     * passes 1 for category rows and 2 for store-type rows.
     */
    private void openSearch(String searchTypeName, String searchType,
            int shopType) {
        Intent intent = new Intent(getActivity(), LbsViewActivity.class);
        intent.putExtra("searchTypeName", searchTypeName);
        intent.putExtra("searchType", searchType);
        intent.putExtra("shopType", shopType);
        startActivity(intent);
    }

    /**
     * Expects the inflated fragment_lbs_service view. The back image is made invisible and gets no
     * listener, while each of the eight rows sends its clicks to onClick.
     */
    public void initViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.tv_center_title);
        titleText.setText(R.string.lbs_service);

        backImage = (ImageView) rootView.findViewById(R.id.iv_left_back);
        backImage.setVisibility(View.INVISIBLE);
        refuelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_refuel);
        repairingLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_repairing);
        logisticsLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_logistics);
        installmentLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_installment);
        dealerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dealer);
        elseLayout = (RelativeLayout) rootView.findViewById(R.id.rl_else);
        directSaleLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_direct_sale_store);
        franchisedLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_franchised_outlet);
        directSaleLayout.setOnClickListener(this);
        franchisedLayout.setOnClickListener(this);
        refuelLayout.setOnClickListener(this);
        repairingLayout.setOnClickListener(this);
        installmentLayout.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        dealerLayout.setOnClickListener(this);
        elseLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Rows map to table entries out of order: installment uses categories[2] and logistics
        // uses categories[3]. For example, tapping rl_dealer opens categories[4], the category_8
        // name with code KPC0033. Reordering the tables changes which search each row opens.
        switch (v.getId()) {
            case R.id.rl_refuel:
                openSearch(categories[0][0], categories[0][1], 1);
                break;
            case R.id.rl_repairing:
                openSearch(categories[1][0], categories[1][1], 1);
                break;
            case R.id.rl_logistics:
                openSearch(categories[3][0], categories[3][1], 1);
                break;
            case R.id.rl_dealer:
                openSearch(categories[4][0], categories[4][1], 1);
                break;
            case R.id.rl_installment:
                openSearch(categories[2][0], categories[2][1], 1);
                break;
            case R.id.rl_else:
                openSearch(categories[5][0], categories[5][1], 1);
                break;
            case R.id.rl_direct_sale_store:
                openSearch(storeTypes[0][0], storeTypes[0][1], 2);
                break;
            case R.id.rl_franchised_outlet:
                openSearch(storeTypes[1][0], storeTypes[1][1], 2);
                break;
            // Pops the host activity's fragment back stack to leave this screen.
            case R.id.iv_left_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_lbs_service,
                container, false);
        active = true;
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!active) {
        }
        // A new LbsFragmentDelayRunnable holding this fragment goes to the shared executor on
        // every resume, the first one included.
        ThreadPoolHolder.getExecutor().execute(new LbsFragmentDelayRunnable(this));
    }

}
