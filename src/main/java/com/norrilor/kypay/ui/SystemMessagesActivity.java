/*
 * Shows a paged, pull-to-refresh list of system messages and lets the user open, mark read, move
 * to top or delete them through the shared SystemMessageManager singleton. Each request to the
 * manager returns an id. The activity stores the ids of its latest refresh, load-more, update,
 * mark-read and delete requests, and its listener callbacks act only on results whose id matches.
 * Callback work that touches views is posted with runOnUiThread. The page number, total count and
 * message list survive recreation as JSON in the saved-instance bundle, and onStart rebuilds the
 * list view around the same messages list that the adapter and callbacks share.
 */
package com.norrilor.kypay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.ConnectivityManager;
import com.norrilor.kypay.persistance.bean.Message;
import com.norrilor.kypay.ui.adapter.SystemMessageAdapter;
import com.norrilor.kypay.ui.widget.KyListViewExt;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

import unnamed.JsonMapper;
import unnamed.SystemMessageManager;
import unnamed.DialogUtils;
import unnamed.StoragePaths;
import unnamed.AppLog;
import unnamed.CscValidator;

/**
 * Registered as the manager's listener from onResume until onDestroy.
 */
public class SystemMessagesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SystemMessageManager.SystemMessageListener {


    KyListViewExt listView;
    private SystemMessageAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Index into messages of the last long-pressed or clicked row; the action buttons and the
     * delete dialog read messages.get(selectedPosition), so it has to stay within the list size.
     */
    int selectedPosition = 0;
    /**
     * Zero-based page passed to requestMessages; load-more increments it, while refresh and the
     * empty-view button reset it to 0.
     */
    int currentPage = 0;
    /**
     * Total reported by the last refresh result; -1 keeps load-more enabled in
     * updateLoadMoreState.
     */
    int totalNumber = 0;
    /**
     * Callbacks clear and refill this list in place, so the adapter built over it in onStart keeps
     * seeing the current data.
     */
    List<Message> messages = new ArrayList<>();
    private Message selectedMessage = null;
    /**
     * Request ids from the manager, with 0 meaning none pending for the refresh and load-more ids;
     * callbacks compare incoming ids against these.
     */
    long deleteRequestId = 0;
    private long markReadRequestId = 0;
    private long updateRequestId = 0;
    private long refreshRequestId = 0;
    private long loadMoreRequestId = 0;
    /**
     * True while a foreground load is showing; it blocks item clicks, the empty-view refresh
     * button and pull-to-refresh.
     */
    boolean loading = false;
    /**
     * Set by onActivityResult so that the following onResume skips both reloads and keeps the list
     * as the detail screen left it.
     */
    private boolean returnedFromDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
		setContentView(R.layout.activity_system_messages);
		// Restores the values written by onSaveInstanceState; if parsing fails, the error is
		// logged and the list keeps its empty default.
		if(savedInstanceState != null){
			try {
				currentPage = savedInstanceState.getInt("message_current_page");
				totalNumber = savedInstanceState.getInt("message_total_number");
				String json = savedInstanceState.getString("message_list");
				messages = (List<Message>) JsonMapper.mapper().
						readValue(json, new TypeReference<List<Message>>() {
						});
			}catch (Exception e){
				AppLog.error(Log.getStackTraceString(e));
			}
		}
        // Resets the manager unless its state is 1; onItemClick also resets it when the notified
        // message is opened.
        if(SystemMessageManager.getInstance().getState() != 1) {
            SystemMessageManager.getInstance().reset((Context) this);
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        SystemMessageManager.getInstance().addListener((SystemMessageManager.SystemMessageListener) this);
        // Loads quietly first, then runs a foreground refresh if the network is up; both are
        // skipped when coming back from the detail screen, and the flag is cleared afterwards so
        // later resumes reload again.
        if (!returnedFromDetail) {
            loadMessages(true, false);
        }
        if (ConnectivityManager.refreshNetworkState()) {
            if (!returnedFromDetail) {
                loadMessages(false, true);
            }
        } else {
            showNoInternetToast();
        }
        returnedFromDetail = false;
    }

	@Override
	protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Re-runs onStart to rebuild the views and rebind the listeners around the current list.
        onStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((LinearLayout)findViewById(R.id.layout_title)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.title_activity_system_messages));
        ((RelativeLayout)findViewById(R.id.title)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
        // Stays hidden until a finished load or failure finds the list empty.
        emptyLayout = (LinearLayout) findViewById(R.id.empty_list_view_layout);
        emptyLayout.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.text_view_empty_message)).setText(R.string.no_system_message);
        ((Button)findViewById(R.id.empty_list_btn_refresh)).setOnClickListener(this);

        findViewById(R.id.linear_layout_system_messages).setOnClickListener(this);

        listView = (KyListViewExt) findViewById(R.id.list_view_ext_system_messages);

        // A new adapter is built on each start, but always over the same messages list.
        adapter = new SystemMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        // Restores the scroll position. For example, with selectedPosition 5 and five messages
        // left after a delete on the detail screen, row 4 is selected; with no messages nothing is
        // selected.
        if (selectedPosition < messages.size()) {
            listView.setSelection(selectedPosition);
        } else if(selectedPosition == messages.size() && selectedPosition > 0) {
            listView.setSelection(selectedPosition - 1);
        }
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemLongClickListener(this);
        listView.setXListViewListener(new KyListViewExt.ListViewListener() {
            @Override
            public final void onRefresh() {
                // Ignored while a load is running; otherwise it restarts from page 0 as a
                // foreground refresh.
                if (!loading) {
                    listView.stopRefresh();
                    loading = false;
                    if (ConnectivityManager.refreshNetworkState()) {
                        currentPage = 0;
                        loadMessages(false, true);
                    } else {
                        listView.stopRefresh();
                        loading = false;
                        showNoInternetToast();
                    }
                }
            }

            @Override
            public final void onRefreshTimeUpdate() {
                updateRefreshTime();
            }

            @Override
            public final void onLoadMore() {
                clearSelection();
                // Example with a page size of 20 and a total of 45: on page 0, 45 > 20 so page 1
                // is requested; on page 2, 45 > 60 is false, so nothing is requested.
                if (totalNumber > (currentPage + 1) * StoragePaths.PAGE_SIZE){
                    currentPage++;
                    loadMessages(false, false);
                }
            }
        });
        listView.setOnItemClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state drops the long-press highlight.
                clearSelection();
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        updateRefreshTime();
        updateLoadMoreState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemMessageManager.getInstance().removeListener(this);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState){
		try {
			outState.putInt("message_current_page", currentPage);
			outState.putInt("message_total_number", totalNumber);
			String json = JsonMapper.mapper().writeValueAsString(messages);
			outState.putString("message_list", json);
		} catch (Exception e) {
			AppLog.error(Log.getStackTraceString(e));
		}
		super.onSaveInstanceState(outState);
	}

	private long requestPage(boolean background){
		// Returns the manager's id for the request of currentPage.
		return SystemMessageManager.getInstance().requestMessages(background, currentPage);
	}

	private void loadMessages(boolean background, boolean isRefreshing) {
        // Foreground loads show the loading footer and set loading; a refresh also puts the list
        // header into its loading state.
        if (!background) {
            listView.startLoading();
            loading = true;
            if (isRefreshing) {
                listView.setLoadingState();
            }
        }
        // Only a foreground call with network stores its id in refreshRequestId. Background calls
        // and offline foreground calls still issue the request but store the id in
        // loadMoreRequestId, whose result updates the list but not totalNumber.
        if (ConnectivityManager.refreshNetworkState() && !background) {
            refreshRequestId = requestPage(background);
        } else {
            if(!background) {
                showNoInternetToast();
            }
            loadMoreRequestId = requestPage(background);
        }
	}

    final void clearSelection(){
        // Unhighlights the row at selectedPosition when it is in range and forgets
        // selectedMessage, but keeps selectedPosition itself.
        if(messages != null && messages.size() > selectedPosition) {
            messages.get(selectedPosition).setIsSelected(false);
        }
        selectedMessage = null;
        adapter.notifyDataSetChanged();
    }

    private void updateLoadMoreState() {
        // With a page size of 20 and a total of 45: on page 1, 45 > 40 keeps the footer enabled;
        // on page 2, 45 > 60 fails, so the footer is stopped and disabled.
        if (totalNumber == -1 || totalNumber > (currentPage + 1) * StoragePaths.PAGE_SIZE) {
            listView.setPullLoadEnable(true);
            listView.resetFooter();
        } else {
            listView.stopLoadMore();
            listView.setPullLoadEnable(false);
        }
    }

    final void updateRefreshTime() {
        // Reads the last refresh timestamp from the app preferences and labels the header " never"
        // when none is stored.
        String timeStr = KYApplication.getInstance().getAppPreferences().getString("lastSystemMessagesTimestamp", null);
        if (timeStr == null) {
            // Guards against a call before onStart has assigned listView.
            if(listView != null) {
                String refreshTime = " " + getResources().getString(R.string.never);
                listView.setRefreshTime(refreshTime);
            }
        } else {
            LocalDateTime when = CscValidator.getParser().parse(timeStr);
            if(listView != null) {
                // Builds the label as a leading space, the elapsed time and the localised "ago".
                String refreshTime = " " + CscValidator.formatElapsed(when) + " " + getString(R.string.ago);
                listView.setRefreshTime(refreshTime);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click ends in clearSelection below, so the action buttons act on the row chosen by
        // long press before that highlight is cleared.
        switch (v.getId()) {
            case R.id.layout_title:
                onBackPressed();
                break;
            case R.id.empty_list_btn_refresh:
                if (!loading) {
                    currentPage = 0;
                    loadMessages(false, true);
                }
                break;
            // Marks the message read locally first so the row redraws at once, then sends two
            // updates. The id from the false-flag call is kept as both updateRequestId and
            // markReadRequestId, so the success toast and the failure reload both match it.
            case R.id.btn_system_messages_mark_read:
                if (ConnectivityManager.refreshNetworkState()) {
                    Message msg = messages.get(selectedPosition);
                    msg.setRead(true);
                    adapter.notifyDataSetChanged();
                    updateRequestId = SystemMessageManager.getInstance().updateMessage(msg, false);
                    SystemMessageManager.getInstance().updateMessage(msg, true);
                    markReadRequestId = updateRequestId;
                } else {
                    showNoInternetToast();
                }
                break;
            case R.id.btn_system_messages_move_top:
                // Nothing is reordered locally; the list changes only when a later load returns.
                SystemMessageManager.getInstance().moveToTop(messages.get(selectedPosition).getId());
                break;
            case R.id.btn_system_messages_delete:
                DialogUtils.showDialog(this, R.string.system_message_delete_dialog_title,
                        R.string.system_message_delete_dialog_msg, R.string.system_message_delete_btn_txt,
                        R.string.generic_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The progress stays up until onMessageDeleted or onDeleteFailed
                                // arrives with the matching id.
                                showProgress(R.string.scanner_loading);
                                // The index is read when the confirm button is pressed, after
                                // clearSelection has run, but clearSelection keeps
                                // selectedPosition, so this still names the long-pressed row.
                                deleteRequestId = SystemMessageManager.getInstance().deleteMessage(messages.get(selectedPosition).getId(), messages.get(selectedPosition).getResourceVersion());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            default:
                break;
        }
        clearSelection();
    }

    @Override
    public final void onMessagesLoaded(final long requestId, final List<Message> messageList, final int totalMessageNumber) {
        // Results for any other request are ignored; sorting uses Message's natural order on the
        // calling thread before the UI work is posted.
        if (requestId == refreshRequestId || requestId == loadMoreRequestId) {
            if(messageList != null) {
                Collections.sort(messageList);
            }
			runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The list is replaced with the result rather than appended to.
                    messages.clear();
                    if (messageList != null) {
                        messages.addAll(messageList);
                    }
                    // A refresh result sets totalNumber and clears any pending load-more id, so a
                    // late load-more result is ignored; a load-more or background result leaves
                    // totalNumber unchanged.
                    if (loadMoreRequestId != requestId) {
                        loadMoreRequestId = 0;
                        totalNumber = totalMessageNumber;
                    }
                    // Moves the highlight to wherever an equal selected message now sits in the
                    // new list.
                    if (selectedMessage != null && messages.contains(selectedMessage)) {
                        messages.get(selectedPosition).setIsSelected(false);
                        messages.get(messages.indexOf(selectedMessage)).setIsSelected(true);
                    }
                    adapter.notifyDataSetChanged();
					// A refreshRequestId of 0 means no foreground refresh is pending. A background
					// result then also finishes the loading UI and toggles the empty view; while a
					// refresh is pending, only that refresh's own result does this.
					if (refreshRequestId == requestId || refreshRequestId == 0) {
						refreshRequestId = 0;
						if (messages != null && messages.size() > 0) {
							emptyLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
						updateRefreshTime();
						listView.stopRefresh();
						loading = false;
					}
                    updateLoadMoreState();
                }
            });
        }
    }

	@Override
	public final void onMessageReceived(Message message){
	}

    @Override
    public final void onMessageUpdated(final long requestId) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The toast appears only for the mark-read button; opening an unread row sets
                // updateRequestId only, so it updates silently.
                if (markReadRequestId == requestId) {
                    Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                            R.string.system_messages_mark_read_success, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

	@Override
	public final void onMessageDeleted(final long requestId){
		runOnUiThread(new Runnable(){
			@Override
			public final void run(){
                // After a confirmed delete, the progress is hidden and the list reloads quietly.
                if (deleteRequestId == requestId) {
                    Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                            R.string.system_messages_delete_success, Toast.LENGTH_LONG).show();
                    hideProgress();
                    loadMessages(true, false);
                }

			}
		});
	}

    @Override
    public final void onMessagesChanged() {
        // Any change reported by the manager triggers a quiet reload.
        loadMessages(true, false);
    }

    @Override
    public final void onLoadFailed(final long messageId, final KYException e) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Steps the page back after a failed foreground load so the next load-more asks
                // for the same page again.
                if (currentPage > 0 && loading && (refreshRequestId == messageId || refreshRequestId == 0))
                    currentPage--;
				// Only a failed foreground load ends the loading UI; it shows the empty view if
				// nothing is listed.
				if (loading && (refreshRequestId == messageId || refreshRequestId == 0)) {
					refreshRequestId = 0;
					if (messages != null && messages.size() > 0) {
						emptyLayout.setVisibility(View.GONE);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
					}
					listView.stopRefresh();
					loading = false;
				}
				// Prefers the exception's own text and falls back to a generic list error.
				if (e != null && e.getMessage() != null) {
					Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                            e.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                            R.string.system_messages_general_error_list, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public final void onError(KYException e){
	}

    @Override
    public final void onUpdateFailed(final long requestId, final KYException e) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // On a failed update, the quiet reload replaces the list, which discards the read
                // flag set locally before the request.
                if (markReadRequestId == requestId || updateRequestId == requestId) {
                    loadMessages(true, false);
                    if (e != null) {
                        Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                                e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                                R.string.system_messages_general_error_update, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

	@Override
	public final void onDeleteFailed(final long requestId, final KYException e){
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
                // Hides the delete progress and shows either the exception text or a generic
                // delete error.
                if (deleteRequestId == requestId){
                    hideProgress();
                    if (e != null) {
                        Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                                e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(KYApplication.getInstance().getApplicationContext(),
                                R.string.system_messages_general_error_delete, Toast.LENGTH_LONG).show();
                    }
                }
			}
		});
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        clearSelection();
        selectedMessage = messages.get(position);
        selectedPosition = position;
        messages.get(position).setIsSelected(true);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While a load is running, clicks only show a busy toast.
        if(!loading) {
            clearSelection();
            selectedPosition = position;
            if (messages != null && messages.size() > 0 && (position < messages.size())) {
                Message message = messages.get(position);
                // Read messages open even offline, but unread ones need the network because
                // opening them sends a read update.
                if (message.getRead() || (!message.getRead() && ConnectivityManager.refreshNetworkState())) {
                    if(!message.getRead()) {
                        message.setRead(true);
                        adapter.notifyDataSetChanged();
                        SystemMessageManager.getInstance().updateMessage(message, true);
                        updateRequestId = SystemMessageManager.getInstance().updateMessage(message, false);
                    }
                    // Opening the message the manager last notified about, while its state is 1,
                    // resets the manager.
                    if(SystemMessageManager.getInstance().getState() == 1 && SystemMessageManager.getInstance().getNotifiedMessageId().equals(message.getId())) {
                        SystemMessageManager.getInstance().reset((Context) this);
                    }
                    Context context = getApplicationContext();
                    Intent intent;
                    String systemMessageId = message.getId();
                    intent = new Intent(context, SystemMessageDetailActivity.class);
                    intent.putExtra("system_message_id", systemMessageId);
                    intent.putExtra("message_position", selectedPosition);
                    // The request code is matched in onActivityResult, and the position is passed
                    // so the detail screen can return it.
                    startActivityForResult(intent, 49152);
                } else {
                    showNoInternetToast();
                }
            }
        } else {
            showToast(getString(R.string.processing_request_general_message));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 49152:
                returnedFromDetail = true;
                if(data != null) {
                    // The detail screen returns the row position and, for a delete, a flag; the
                    // row is then removed locally without a reload, and returnedFromDetail keeps
                    // onResume from reloading over that removal.
                    selectedPosition = data.getIntExtra("message_position", 0);
                    if(data.getBooleanExtra("message_delete_flag", false) && selectedPosition < messages.size()) {
                        messages.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving while a foreground refresh is pending hands its id to handleCancelResult.
        if(refreshRequestId != 0) {
            handleCancelResult(refreshRequestId, null, false);
        }
    }
}
