/*
 * Shared base for transaction detail screens: onCreate hides the action bar and sets the details
 * layout, initViews binds its views and routes their clicks to onClick, and subclasses supply
 * submitStep and confirmAgreement for the next and agree buttons. Tapping the OTP refresh icon
 * sends a refresh request, shows progress keyed by its request id and restarts a one-second Timer
 * whose ticks are posted to uiHandler as message 1. The review buttons write a rating into the
 * shared review field, which completeTransaction later marks completed and uploads.
 */
package com.norrilor.kypay.ui.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.transaction.TransactionReview;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.SystemMessagesActivity;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CompleteTransactionRequest;
import unnamed.OtpRefreshRequest;
import unnamed.QrTransactionManager;
import unnamed.RequestManager;
import unnamed.UploadRequest;

/**
 * @ClassName: BaseTransactionDetailsActivity
 */
public abstract class BaseTransactionDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request id of the latest OTP refresh, used as the progress key; it stays -1 until the
     * refresh icon is first tapped.
     */
    protected long otpRequestId = -1L;
    protected int otpCountdown = 60;
    protected boolean otpSent = false;

    // uiHandler
    protected Handler uiHandler = null;
    /**
     * Ticks once per second after an OTP refresh; it is replaced on each refresh and cancelled in
     * onDestroy. uiHandler must be set by a subclass before then, because both the tick task and
     * the progress cancel callback post to it.
     */
    protected Timer refreshTimer;

    protected long requestId = 0;
    protected long lastRequestId = 0;

    //UI Components
    protected ImageView stateIcon;
    protected TextView stateText;

    protected TextView numberText;
    protected TextView partyInfoText;

    protected TextView startDateText;
    protected TextView endDateText;

    protected TextView amountText;
    protected TextView notesText;

    protected TextView reviewStatusText;

    protected EditText otpInput;

    protected Button nextButton;

    protected LinearLayout reviewLayout;
    protected LinearLayout timeLayout;


    protected RelativeLayout reviewPanel;
    protected RelativeLayout endTimePanel;
    protected RelativeLayout otherPartyPanel;

    protected Button badButton;
    protected Button mediumButton;
    protected Button goodButton;

    protected Button msgButton;

    protected Button agreeButton;

    // Input Parameters
    protected String transactionNumber;
    /**
     * Review being built on this screen; the rating buttons write into it only when it is
     * non-null, and completeTransaction requires it to be set.
     */
    protected TransactionReview review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题栏
        getSupportActionBar().hide();
        // initViews looks its views up in this layout, so it can only run after this call.
        setContentView(R.layout.activity_transaction_details_r);
    }

    @Override
    protected void onDestroy() {
        // Stops the tick task so it no longer posts to uiHandler once the activity is gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every view bound in initViews routes its clicks here; ids without a case, such as the
        // title layout, fall to default and do nothing.
        switch (v.getId()) {

            case R.id.btn_next:
                submitStep();
                break;
            case R.id.image_view_otp_refresh:
                QrTransactionManager.getInstance();
                UploadRequest otpRequest = new OtpRefreshRequest(transactionNumber);
                RequestManager.getInstance().execute(otpRequest);
                // The id is read after execute and handed to showProgress, so the progress
                // indicator is tied to this request.
                otpRequestId = otpRequest.getRequestId();

                this.showProgress(otpRequestId, new OnCancelCallback() {
                    @Override
                    public void onResult(boolean cancel) {
                        if (cancel) {
                            // Cancelling the progress only posts message -1 to uiHandler; what
                            // follows is up to the handler.
                            uiHandler.sendEmptyMessage(-1);
                        }
                    }
                });

                otpCountdown = otpCountdown;
                // Any earlier timer is cancelled first, so repeated taps never leave two tick
                // tasks running.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                refreshTimer = new Timer();
                // tick once per second on the UI handler
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer runs this on its own background thread, so the update is handed to
                        // uiHandler as message 1 instead of touching views here.
                        Message message = new Message();
                        message.what = 1;
                        uiHandler.sendMessage(message);
                    }
                }, 0, 1000);

                break;
            case R.id.btn_review_bad:
                updateReviewButtons(TransactionReview.Rating.BAD);
                break;

            case R.id.btn_review_medium:
                updateReviewButtons(TransactionReview.Rating.MEDIUM);
                break;

            case R.id.btn_review_good:
                updateReviewButtons(TransactionReview.Rating.GOOD);
                break;

            case R.id.btn_msg:
                // Opens the system messages screen, flagging through the extra that it was reached
                // from transaction details.
                Intent intent = new Intent(this, SystemMessagesActivity.class);
                intent.putExtra("extra_from_transaction_detail", true);
                startActivity(intent);
                break;

            case R.id.btn_agree_accept:
                confirmAgreement();
                break;

            default:
                break;
        }
    }

    /**
     * Stores the chosen rating when review exists, then restyles the three buttons: the chosen one
     * gets the filled blue circle and white text, the other two the ring background and review
     * text color. A rating outside these three cases, such as NONE, leaves the buttons unchanged.
     */
    private void updateReviewButtons(TransactionReview.Rating rating) {
        if (review != null) {
            review.setRating(rating);
        }

        switch (rating) {
            case GOOD:
                goodButton.setBackgroundResource(R.drawable.shape_bg_circle_blue);
                goodButton.setTextColor(getResources().getColor(R.color.color_comm_white));

                mediumButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_ring_blue));
                mediumButton.setTextColor(getResources().getColor(R.color.tr_review_text_color));

                badButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_ring_blue));
                badButton.setTextColor(getResources().getColor(R.color.tr_review_text_color));

                break;
            case BAD:
                badButton.setBackgroundResource(R.drawable.shape_bg_circle_blue);
                badButton.setTextColor(getResources().getColor(R.color.color_comm_white));

                mediumButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_ring_blue));
                mediumButton.setTextColor(getResources().getColor(R.color.tr_review_text_color));

                goodButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_ring_blue));
                goodButton.setTextColor(getResources().getColor(R.color.tr_review_text_color));

                break;
            case MEDIUM:
                mediumButton.setBackgroundResource(R.drawable.shape_bg_circle_blue);
                mediumButton.setTextColor(getResources().getColor(R.color.color_comm_white));

                badButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_ring_blue));
                badButton.setTextColor(getResources().getColor(R.color.tr_review_text_color));

                goodButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_ring_blue));
                goodButton.setTextColor(getResources().getColor(R.color.tr_review_text_color));

                break;
        }

    }

    /**
     * Binds the shared views by id and sets this activity as click listener for the next, review,
     * message and agree buttons and the title layout; the panels and text views are only stored
     * for subclasses to fill.
     */
    protected void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.transaction_detail));
        ((LinearLayout)findViewById(R.id.layout_title)).setOnClickListener(this);

        stateIcon = (ImageView) findViewById(R.id.image_view_transaction_state);
        stateText = (TextView) findViewById(R.id.text_view_transaction_state_value);

        numberText = (TextView) findViewById(R.id.text_view_transaction_number_value);
        partyInfoText = (TextView) findViewById(R.id.text_view_party_info);

        startDateText = (TextView) findViewById(R.id.text_view_tr_start_date_value);
        endDateText = (TextView) findViewById(R.id.text_view_tr_end_date_value);

        amountText = (TextView) findViewById(R.id.text_view_amount_value);
        notesText = (TextView) findViewById(R.id.text_view_notes_value);

        reviewStatusText = (TextView) findViewById(R.id.text_view_review_status_value);

        otpInput = (EditText) findViewById(R.id.edit_text_tr_input_otp);

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        reviewLayout = (LinearLayout) findViewById(R.id.layout_review);
        timeLayout = (LinearLayout) findViewById(R.id.transaction_detail_time);

        reviewPanel = (RelativeLayout) (findViewById(R.id.transaction_detail_review_panel));
        endTimePanel = (RelativeLayout) (findViewById(R.id.transaction_details_end_time_panel));
        otherPartyPanel = (RelativeLayout) (findViewById(R.id.card_detail_other_party));

        badButton = (Button) findViewById(R.id.btn_review_bad);
        badButton.setOnClickListener(this);


        mediumButton = (Button) findViewById(R.id.btn_review_medium);
        mediumButton.setOnClickListener(this);

        goodButton = (Button) findViewById(R.id.btn_review_good);
        goodButton.setOnClickListener(this);

        msgButton = (Button) findViewById(R.id.btn_msg);
        msgButton.setOnClickListener(this);

        agreeButton = (Button) findViewById(R.id.btn_agree_accept);
        agreeButton.setOnClickListener(this);

    }

    /**
     * Marks review completed, substitutes GOOD when no rating was picked, uploads it and shows
     * progress without a cancel callback. It returns the request id so the caller can match the
     * later result to this upload; review must be non-null.
     */
    protected final long completeTransaction() {
        review.setStatus("completed");
        if (review.getRating() == TransactionReview.Rating.NONE) {
            review.setRating(TransactionReview.Rating.GOOD);
        }
        QrTransactionManager.getInstance();
        UploadRequest request = new CompleteTransactionRequest(review);
        RequestManager.getInstance().execute(request);
        long requestId = request.getRequestId();

        this.showProgress(requestId, null);

        return requestId;
    }

    /**
     * Runs when the next button is tapped.
     */
    protected abstract void submitStep();

    /**
     * Runs when the agree button is tapped.
     */
    protected abstract void confirmAgreement();

}
