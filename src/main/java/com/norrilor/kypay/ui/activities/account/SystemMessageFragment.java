/*
 * Shows a pull-to-refresh, paged list of system messages, lets the user open one, and offers an
 * edit mode for selecting messages to mark read or delete. Requests are built by factories and
 * sent on the app's shared Volley queue, and results arrive as broadcasts handled by receiver
 * objects that are keyed by action name, registered when the view is created and unregistered when
 * it is destroyed. The selection lives in three places kept in step: the messages list, the
 * selectedIds list and each message's enabled flag. The mode string decides whether tapping a row
 * opens the message or toggles its selection.
 */
package com.norrilor.kypay.ui.activities.account;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.requests.Request;
import com.norrilor.kypay.request.FeedbackRequestFactory;
import com.norrilor.kypay.request.MessageRequestFactory;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.adapter.SystemMessageAdapter;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.ui.widgets.listview.ListHeaderView;
import com.norrilor.kypay.ui.widgets.listview.PagingListView;
import com.norrilor.kypay.ui.widgets.ptr.PullToRefreshLayout;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SystemMessageFragment extends AbstractBaseFragement implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    TextView rightTitleView;
    PagingListView messageListView;
    private CheckBox allCheckBox;
    private TextView allSelectorText;
    private RelativeLayout allSelectorLayout;
    private RequestQueue requestQueue;
    int firstPage = 0;
    int currentPage = 1;
    int totalCount;
    int pageNumber;
    /**
     * Holds the app ids of the checked messages; setAllSelected and onItemClick update it together
     * with each message's enabled flag so the two never disagree.
     */
    List selectedIds = new LinkedList();
    String statusText2;
    private TextView allReadText;
    private TotalityActivity activity;
    RelativeLayout emptyLayout;
    PullToRefreshLayout pullToRefreshLayout;
    private ListHeaderView headerView;
    /**
     * Maps a broadcast action name to the receiver for it; the same map is passed to CommonUtils
     * for both registering and unregistering.
     */
    private Map messageReceivers = new HashMap();
    public ArrayList messages = new ArrayList();
    View emptyView;
    /**
     * Either "MODE_NORMAL" or "MODE_EDIT"; change it through setMode so the adapter, the footer,
     * the bottom bar and the pager all follow.
     */
    String mode = "MODE_NORMAL";
    /**
     * Set to the tapped row's position when a mark-one-read request is sent; stays -1 until then.
     */
    int selectedPosition = -1;
    SystemMessageAdapter messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_system_message, container, false);
        // This fragment's onTouch returns true, so touches on the root view are consumed there.
        contentView.setOnTouchListener(this);
        initViews(contentView);
        // The queue must be set before loadPage runs, because loadPage adds the page request to
        // it.
        requestQueue = KYApplication.getInstance().getRequestQueue();
        // Receivers are registered before the first request is queued, so a response broadcast
        // already has a receiver.
        registerReceivers();
        loadPage(true);
        LogUtils.logVerbose("kydev", "on create view");
        return contentView;
    }

    public void initViews(View view) {
        activity = (TotalityActivity) getActivity();
        // Inflated without a parent; it is added as a list footer only while in edit mode.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_list_empty, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_center_title);
        titleText.setText(getResources().getString(R.string.system_message));

        ImageView backIcon = (ImageView) view.findViewById(R.id.iv_left_back);
        backIcon.setOnClickListener(this);
        backIcon.setVisibility(View.GONE);

        rightTitleView = (TextView) view.findViewById(R.id.tv_right_title);
        allReadText = (TextView) view.findViewById(R.id.all_read_message);
        allReadText.setOnClickListener(this);
        rightTitleView.setText(getResources().getString(R.string.edit));
        messageListView = (PagingListView) view.findViewById(R.id.system_message_listView);
        allCheckBox = (CheckBox) view.findViewById(R.id.all_checkBox);
        allSelectorText = (TextView) view.findViewById(R.id.all_selector);
        allSelectorLayout = (RelativeLayout) view.findViewById(R.id.relative_all_selector);
        LinearLayout allSelectorLinear = (LinearLayout) view.findViewById(R.id.linear_all_selector);
        TextView deleteMessageView = (TextView) view.findViewById(R.id.delete_message);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_system);
        allSelectorLinear.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        messageListView.setOnItemClickListener(this);
        deleteMessageView.setOnClickListener(this);
        ImageView emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.system_message_null_data);
        emptyIcon.setOnClickListener(this);
        headerView = new ListHeaderView(getActivity());
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        pullToRefreshLayout.setHeaderView(headerView);
        // The pull handler and the load-more listener both take this fragment.
        pullToRefreshLayout.setPtrHandler(new SystemMessagePullListener(this));
        pullToRefreshLayout.addPtrUIHandler(headerView);
        messageAdapter = new SystemMessageAdapter(getActivity(), messages, this);
        messageListView.setAdapter(messageAdapter);
        // Paging starts switched off, so the load-more listener is not triggered until something
        // turns it back on.
        messageListView.setHasMoreItems(false);
        messageListView.setPagingableListener(new SystemMessageLoadMoreListener(this));

    }

    private void registerReceivers() {
        messageReceivers.put("com.kypay.system_message_success", new SystemMessageListReceiver(this));
        messageReceivers.put("com.kypay.system_message_fail", new SystemMessageEmptyReceiver(this));
        messageReceivers.put("com.kypay.read_system_message_success", new SystemMessageMarkReadReceiver(this));
        messageReceivers.put("com.kypay.read_system_message_fail", new SystemMessageMarkReadFailReceiver(this));
        messageReceivers.put("com.kypay.delete_message_success", new SystemMessageDeleteSuccessReceiver(this));
        messageReceivers.put("com.kypay.delete_message_fail", new SystemMessageDeleteFailReceiver(this));
        CommonUtils.updateReceivers(messageReceivers, "REGIST");
    }

    /**
     * Every mode change redraws the rows and clears the whole selection through
     * setAllSelected(false) before the mode-specific views are switched.
     */
    void setMode(String mode) {
        this.mode = mode;
        messageAdapter.notifyDataSetChanged();
        setAllSelected(false);
        if ("MODE_NORMAL".equals(mode)) {
            rightTitleView.setText(getResources().getString(R.string.edit));
            allSelectorLayout.setVisibility(View.GONE);
            activity.getBottomBar().setVisibility(View.VISIBLE);
            // In normal mode the bottom bar is shown and the pager can swipe again; edit mode
            // hides the bar and locks the pager, so the user stays on this page while selecting.
            activity.getViewPager().setPagingEnabled(true);
            messageListView.removeFooterView(emptyView);
        } else if ("MODE_EDIT".equals(mode)) {
            rightTitleView.setText(getResources().getString(R.string.generic_cancel));
            allSelectorLayout.setVisibility(View.VISIBLE);
            activity.getBottomBar().setVisibility(View.GONE);
            activity.getViewPager().setPagingEnabled(false);
            messageListView.addFooterView(emptyView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                // Mode only toggles when there is at least one message; with an empty list the
                // edit button does nothing.
                if (messages != null && messages.size() > 0) {
                    if ("MODE_EDIT".equals(mode)) {
                        setMode("MODE_NORMAL");
                    } else {
                        setMode("MODE_EDIT");
                    }
                    allSelectorText.setText(R.string.all_selector);
                }
                break;
            case R.id.linear_all_selector:
                // Flips the select-all state relative to the check box, so one tap selects
                // everything and the next clears it.
                setAllSelected(!allCheckBox.isChecked());
                break;
            case R.id.all_read_message:
                if (selectedIds.size() > 0) {
                    JsonObjectRequest request = MessageRequestFactory.createMarkReadRequest(getActivity(),selectedIds);
                    // 50000 ms timeout, 0 retries, backoff multiplier 1.0: the mark-read request
                    // is sent once and waits up to 50 seconds.
                    request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
                    // The loading indicator is shown only when the queue accepted the request.
                    if (requestQueue.add(request) != null) {
                        showLoading();
                    }
                }
                break;
            case R.id.delete_message:
                if(selectedIds.size()>0) {
                    JsonObjectRequest msgRequest = MessageRequestFactory.createDeleteMessagesRequest(getActivity(),selectedIds);
                    if (requestQueue.add(msgRequest) != null) {
                        showLoading();
                    }
                    LogUtils.logVerbose("kydev",""+selectedIds.size());
                }
                // Runs whether or not anything was selected. The delete request is built from
                // selectedIds before setMode clears that list.
                setMode("MODE_NORMAL");
                break;
            case R.id.empty_icon:
                onResume();
                break;
            default:
                break;

        }
    }

    /**
     * A refresh restarts at page 0, clears the selection and also asks for the unread count. A
     * non-refresh call requests whatever currentPage holds.
     */
    void loadPage(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
            setAllSelected(false);
            KYApplication.getInstance().getRequestQueue().add(FeedbackRequestFactory.createUnreadCountRequest(getActivity()));
        }
        JsonArrayRequest msgRequest = MessageRequestFactory.createSystemMessagesRequest(getActivity(),currentPage);
        // If the queue returns null, the loading indicator and the pull-to-refresh spinner are
        // dismissed here so they do not stay shown.
        if (requestQueue.add(msgRequest) == null) {
            hideLoading();
            pullToRefreshLayout.refreshComplete();
        }
    }

    /**
     * Changes only the check box and its label; the selection itself is left as it is.
     */
    void updateSelectAllState(boolean selected) {
        if (selected) {
            allSelectorText.setText(R.string.generic_cancel);
            allCheckBox.setChecked(true);
        } else {
            allSelectorText.setText(R.string.all_selector);
            allCheckBox.setChecked(false);
        }
    }

    /**
     * Rebuilds the selection from scratch. With 3 messages and selected true, every message's
     * enabled flag becomes true and selectedIds ends with their 3 app ids. With false, every flag
     * is cleared and selectedIds stays empty.
     */
    private void setAllSelected(boolean selected) {
        selectedIds.clear();
        for (int i = 0; i < messages.size(); i++) {
            ((Request) messages.get(i)).setEnabled(selected);
            if(selected){
                selectedIds.add(((Request) messages.get(i)).getAppId());
            }
        }
        messageAdapter.notifyDataSetChanged();
        updateSelectAllState(selected);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("MODE_NORMAL".equals(mode)) {
            Request message = (Request) messages.get(position);
            if (message != null) {
                // An unread message (flag false) gets a mark-one-read request, and its position is
                // kept in selectedPosition. The detail screen opens either way, with the message
                // passed as a serializable extra.
                if (!message.getFlag()) {
                    JsonObjectRequest requests = new MessageRequestFactory().createMarkOneReadRequest(getActivity(), message.getAppId());
                    selectedPosition = position;
                    requestQueue.add(requests);
                }
                Intent msgDetalis = new Intent(getActivity(), SystemMessageDetalisActivity.class);
                Bundle messageBean = new Bundle();
                messageBean.putSerializable("messageBean", message);
                msgDetalis.putExtras(messageBean);
                startActivity(msgDetalis);
                KYApplication.getInstance().getRequestQueue().add(FeedbackRequestFactory.createUnreadCountRequest(getActivity()));
            }
        } else {
            // In edit mode the empty footer is in the list, so with 3 messages a tap on the footer
            // arrives as position 3, and this returns before messages.get is called.
            if (position >= messages.size()) {
                return;
            }
            Request message = (Request) messages.get(position);
            if (message.isEnabled()) {
                selectedIds.remove(message.getAppId());
            } else {
                selectedIds.add(message.getAppId());
            }
            message.setEnabled(!message.isEnabled());
            messageAdapter.notifyDataSetChanged();
            // Keeps select-all in step: with 3 messages, selecting a second leaves 2 of 3 and the
            // box unchecked, while selecting the third makes 3 == 3 and checks it.
            if (selectedIds.size() == messages.size()) {
                updateSelectAllState(true);
            } else {
                updateSelectAllState(false);
            }
        }
    }

    public String getMode() {
        return mode;
    }

    // Consume all touches so they do not reach views underneath this fragment
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Unregisters through the same map that registerReceivers filled in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonUtils.updateReceivers(messageReceivers, "UNREGIST");
    }
}
