/*
 * Records a new unlock pattern, or in settings mode first checks the current pattern before
 * recording a new one. The intent's "pattern_key" extra picks the layout and the listener set on
 * the LockPatternView. A value of 17 means settings mode and starts with VerifyPatternListener,
 * while any other value goes straight to SetPatternListener. SetPatternListener takes a pattern,
 * asks for it again, and on a match stores the encoded form through LockPatternManager and in
 * shared preferences, then finishes. Both listeners share cellUsed and the nine indicator views,
 * which mirror the cells touched during the current gesture. Leaving outside settings mode goes
 * through a dialog that can clear the session and return to the launcher.
 */
package com.norrilor.kypay.ui.patternlock;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.LockPatternManager;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternCell;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternView;
import com.norrilor.kypay.ui.activities.lockgesture.PatternDisplayMode;
import com.norrilor.kypay.ui.activities.lockgesture.PatternListener;

import java.util.List;

import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.DialogUtils;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.SessionManager;
import unnamed.DeviceSettings;

public class LockPatternRecorderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tag for debug
     */
    private final static String TAG = LockPatternRecorderActivity.class.getCanonicalName();
    private static final boolean DEBUG = false;
    /**
     * lock pattern view
     */
    private LockPatternView patternView;
    /**
     * status text view to shows some text notice or tips strings
     */
    private TextView noticeText;
    /**
     * 0 while waiting for the first input, 1 while waiting for the confirmation
     */
    private int stage = 0;
    /**
     * Encoded first input, compared with the encoded confirmation; it is kept across mismatches,
     * so only the confirmation has to be drawn again.
     */
    private String firstPattern;
    private long lastInputTime = -1;
    /**
     * True only when mode is 17; it makes back navigation skip the exit dialog and enables the
     * attempt reset on leaving.
     */
    private boolean fromSettings = false;
    /**
     * Set once the old pattern matches in settings mode; after that, onBackPressed and onDestroy
     * reset the failed-attempt count.
     */
    private boolean patternVerified = false;
    /**
     * Value of the "pattern_key" extra, or 0 when the intent has no extras.
     */
    private int mode = 0;
    /**
     * One flag per cell, indexed column * 3 + row, marking which indicators are already lit in the
     * current gesture; onPatternStart replaces it with a fresh zeroed array.
     */
    private int[] cellUsed = new int[9];

    private View cellOne;
    private View cellTwo;
    private View cellThree;
    private View cellFour;
    private View cellFive;
    private View cellSix;
    private View cellSeven;
    private View cellEight;
    private View cellNine;

    public LockPatternRecorderActivity() {
        for (int i = 0; i < 9; i++) {
            cellUsed[i] = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the default transition; the settings branch then sets its own slide-in
        // animation.
        overridePendingTransition(0, 0);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Without extras, or with mode 1, the plain recorder layout is used; any other mode except
        // 17 reaches the same setup through the inner branch.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mode = getIntent().getExtras().getInt("pattern_key");
            if (mode != 1) {
                // 17: changing the pattern from the settings screen
                if (mode == 17) {
                    setContentView(R.layout.activity_lockpattern_setting);
                    // 进入手势页面动画
                    overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_left_out);
                    LinearLayout leftContainerLayout = (LinearLayout) this.findViewById(R.id.layout_title);
                    leftContainerLayout.setOnClickListener(this);
                    ImageView backImage = (ImageView) this.findViewById(R.id.return_back_img);
                    backImage.setOnClickListener(this);
                    Button rightButton = (Button) this.findViewById(R.id.btn_title_right);
                    rightButton.setVisibility(View.GONE);
                    TextView titleText = (TextView) this.findViewById(R.id.tv_title);
                    titleText.setText(getResources().getString(R.string.setting_locak_pattern));
                    fromSettings = true;
                    (findViewById(R.id.lock_pattern_recorder_title_text)).setVisibility(View.GONE);
                    // closeOnExit and keepAlive are BaseActivity fields set in each layout branch;
                    // only the settings branch sets closeOnExit to true.
                    closeOnExit = true;
                    keepAlive = true;
                    setupViews();
                    return;
                }
                setContentView(R.layout.activity_lockpattern_recorder);
                closeOnExit = false;
                keepAlive = true;
                setupViews();
                return;
            }

        }
        setContentView(R.layout.activity_lockpattern_recorder);
        closeOnExit = false;
        keepAlive = true;
        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化 gesture recorder
        if (patternView != null) {
            // Clears any pattern left on the view each time the activity resumes.
            patternView.clearPattern();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only when setupViews has assigned the view.
        if (patternView != null) {
            patternView.releaseResources();
        }

        // In settings mode, once the old pattern has been verified, the failed-attempt count is
        // reset on leaving. Errors are only logged.
        if (fromSettings && patternVerified) {
            try {
                LockPatternManager.getInstance().resetAttempts();
            } catch (Exception e) {
                AppLog.error(Log.getStackTraceString(e));
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromSettings) {
            try {
                if (patternVerified)
                    LockPatternManager.getInstance().resetAttempts();
            } catch (Exception e) {
                AppLog.error(Log.getStackTraceString(e));
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches the default handling. In settings mode
        // it goes through onBackPressed; otherwise only the exit dialog opens, so the screen stays
        // until the user chooses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromSettings) {
                onBackPressed();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * sets up the pattern view, the notice text and the cell indicators
     */
    private void setupViews() {
        patternView = (LockPatternView) findViewById(R.id.lockp_recorder);
        noticeText = (TextView) findViewById(R.id.tx_lockpattern_recorder_notice);
        // Settings mode starts with verification; every other mode starts recording at once.
        if (mode == 17) {
            patternView.setOnPatternListener(new VerifyPatternListener());
            noticeText.setText(getString(R.string.lockpattern_recorder_notice_old));
        } else {
            patternView.setOnPatternListener(new SetPatternListener());
            noticeText.setText(getString(R.string.lockpattern_recorder_notice_title));
        }
        cellOne = findViewById(R.id.lock_pattern_cell_one);
        cellTwo = findViewById(R.id.lock_pattern_cell_two);
        cellThree = findViewById(R.id.lock_pattern_cell_three);

        cellFour = findViewById(R.id.lock_pattern_cell_four);
        cellFive = findViewById(R.id.lock_pattern_cell_five);
        cellSix = findViewById(R.id.lock_pattern_cell_six);

        cellSeven = findViewById(R.id.lock_pattern_cell_seven);
        cellEight = findViewById(R.id.lock_pattern_cell_eight);
        cellNine = findViewById(R.id.lock_pattern_cell_nine);
    }

    @Override
    public void onClick(View v) {
        // Finishing here bypasses onBackPressed, so no exit dialog appears; the slide-out
        // animation reverses the one used on entry.
        if (v.getId() == R.id.layout_title || v.getId() == R.id.return_back_img) {
            // Leaving by the title bar does not reset attempts here; onDestroy does that in
            // settings mode once the old pattern is verified.
            finish();
            overridePendingTransition(R.anim.activity_anim_left_in, R.anim.activity_anim_right_out);
        }

    }

    /**
     * Listener for pattern input. After an input was accepted will record it
     * and prompt the user to input again for confirmation. Then stores the
     * encoded pattern and finishes.
     *
     */
    final class SetPatternListener implements PatternListener {
        @Override
        public final void onPatternStart() {
            // A new array replaces the old one rather than zeroing it; highlightCells writes into
            // whichever array it is given.
            cellUsed = new int[9];
            resetCellColors();
        }

        @Override
        public final void onPatternCellAdded(List<LockPatternCell> pattern) {
            highlightCells(pattern, cellUsed);
        }

        @Override
        public final void onPatternDetected(List<LockPatternCell> pattern) {
            // ignore any pattern the size less than 4 dots!
            if (pattern.size() <= 3) {
                // A short pattern is cleared and the indicators reset, but stage does not change,
                // so a confirmation that is too short does not discard the first input.
                patternView.clearPattern();
                onPatternStart();
                return;
            }
            switch (stage) {
                case 0:
                    // For example, cells at (row 0, col 0), (0,1), (1,1), (2,1) are built as
                    // "(1,1);(1,2);(2,2);(3,2);" and the encoded result is kept for the
                    // confirmation.
                    firstPattern = toPatternString(pattern);
                    patternView.clearPattern();
                    if (mode == 17) {
                        noticeText.setText(getString(R.string.lockpattern_recorder_notice_confirm_new_pattern));
                    } else {
                        noticeText.setText(getString(R.string.lockpattern_recorder_notice_confirm_pattern));
                    }

                    onPatternStart();
                    // At stage 1, the next accepted pattern is treated as the confirmation.
                    stage += 1;
                    break;
                case 1:
                    String key = toPatternString(pattern);
                    if (TextUtils.equals(key, firstPattern)) {
                        try {
                            onPatternStart();
                            // Stores the pattern for the current user, then keeps a copy of the
                            // same encoded key under "pattern_lock_local_string"; commit writes
                            // synchronously, so the value is saved before finish runs.
                            LockPatternManager
                                    .getInstance()
                                    .storeLockPattern(
                                            key,
                                            SessionManager.getCurrentUserId());
                            KYApplication
                                    .getInstance()
                                    .getPreferences()
                                    .edit()
                                    .putString("pattern_lock_local_string",
                                            key)
                                    .commit();
                        } catch (Exception e) {
                            // On any failure while storing, the screen stays at stage 1 and does
                            // not finish, so the user can draw the confirmation again.
                            AppLog.error(TAG, Log.getStackTraceString(e));
                            patternView.clearPattern();
                            onPatternStart();
                            return;
                        }
                        finish();
                    } else {
                        // A mismatch keeps firstPattern and stage 1, so only the confirmation must
                        // be redrawn, not the first pattern.
                        patternView.clearPattern();
                        showToast(getString(R.string.lockpattern_pattern_different));
                        onPatternStart();
                    }
                    break;
                default:
                    AppLog.trace();
                    finish();
            }
        }

    }

    /**
     * encode pattern to string
     *
     * @param pattern
     *            the pattern to encode
     * @return pattern code string
     */
    private static String toPatternString(List<LockPatternCell> pattern) {
        // Builds one "(row,column);" group per cell, with 1-based indices and in drawing order,
        // then passes the whole text through CscValidator.encode; callers only ever see the
        // encoded result. For example, the top-left cell followed by the centre cell gives
        // "(1,1);(2,2);" before encoding.
        String seq = "";
        for (final LockPatternCell cell : pattern) {
            seq += "(" + (1 + cell.getRow()) + "," + (1 + cell.getColumn()) + ");";
        }
        AppLog.trace();
        seq = CscValidator.encode(seq);
        AppLog.trace();
        return seq;
    }

    /**
     * Returns all nine indicators to the normal colour; each null check lets this run before
     * setupViews has found the views, or on a layout without them.
     */
    private void resetCellColors() {
        if (cellOne != null)
            cellOne.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
        if (cellTwo != null)
            cellTwo.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
        if (cellThree != null)
            cellThree.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));

        if (cellFour != null)
            cellFour.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
        if (cellFive != null)
            cellFive.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
        if (cellSix != null)
            cellSix.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));

        if (cellSeven != null)
            cellSeven.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
        if (cellEight != null)
            cellEight.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
        if (cellNine != null)
            cellNine.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_normal));
    }

    private void highlightCells(final List<LockPatternCell> cells, final int[] cellSet) {
        for (LockPatternCell cell : cells) {
            // The index is column * 3 + row, and the view is chosen by index + 1. For example, row
            // 0, column 1 gives 3, so cellFour lights; row 1, column 0 gives 1, so cellTwo lights.
            int cellIndex = cell.getColumn() * 3 + cell.getRow();
            // The flag check lights each cell at most once per gesture, however often it appears
            // in the lists passed in.
            if (cellSet[cellIndex] == 0) {
                cellSet[cellIndex] = 1;
                switch (cellIndex + 1) {
                    case 1:
                        if (cellOne != null)
                            cellOne.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 2:
                        if (cellTwo != null)
                            cellTwo.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 3:
                        if (cellThree != null)
                            cellThree.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 4:
                        if (cellFour != null)
                            cellFour.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 5:
                        if (cellFive != null)
                            cellFive.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 6:
                        if (cellSix != null)
                            cellSix.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 7:
                        if (cellSeven != null)
                            cellSeven.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 8:
                        if (cellEight != null)
                            cellEight.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                    case 9:
                        if (cellNine != null)
                            cellNine.setBackgroundColor(getResources().getColor(R.color.lock_pattern_matrix_cell_high_light));
                        break;
                }
            }
        }
    }

    private void exitToLauncher() {
        // The session and the stored lock pattern are cleared before the launch screen starts.
        // Then the force-close broadcast goes out, limited to receivers holding
        // KYApplication.BROADCAST_PERMISSION, and this activity finishes.
        SessionManager.getInstance().clear();
        LockPatternManager.getInstance().clearLockPattern();
        startActivity(IntentFactory.createLaunchIntent(this));
        sendBroadcast(new Intent("com.norrilor.kypay.forceclose"), KYApplication.BROADCAST_PERMISSION);
        finish();
    }

    private void showExitDialog() {
        // The first listener only dismisses the dialog; the second also calls exitToLauncher,
        // which clears the session and the stored pattern.
        DialogUtils
                .showDialog(
                        this,
                        R.string.dialog_title_warning,
                        R.string.dialog_content_wheather_lock_pattern,
                        R.string.button_text_ok,
                        R.string.generic_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                exitToLauncher();
                            }

                        });
    }

    /**
     * Listener that verifies the current pattern. On a match it switches to
     * recording a new pattern; when no attempts remain the user is forced out.
     *
     */
    final class VerifyPatternListener implements PatternListener {

        @Override
        public final void onPatternStart() {
            cellUsed = new int[9];
            resetCellColors();
        }

        @Override
        public final void onPatternCellAdded(List<LockPatternCell> pattern) {
            highlightCells(pattern, cellUsed);
        }

        @SuppressLint("NewApi")
        @Override
        public final void onPatternDetected(List<LockPatternCell> pattern) {
            // A pattern of any length is sent for verification; the four-cell minimum applies only
            // when recording.
            final LockPatternManager manager = LockPatternManager.getInstance();
            final String seq = toPatternString(pattern);
            boolean isMatch = manager.verifyPattern(seq);
            if (isMatch) {
                // On a match, the view's listener is swapped for a new SetPatternListener. Stage
                // is still 0, so the next pattern drawn is taken as the first entry of the new
                // pattern.
                patternVerified = true;
                if (mode == 17) {
                    noticeText.setText(getString(R.string.lockpattern_recorder_notice_new));
                } else {
                    noticeText.setText(getString(R.string.lockpattern_recorder_notice_title));
                }

                patternView.setOnPatternListener(new SetPatternListener());
                patternView.setDisplayMode(PatternDisplayMode.Correct);
                resetCellColors();
            } else {
                patternView.setDisplayMode(PatternDisplayMode.Wrong);
                // recordFailedAttempt returns how many tries remain. At 0 the user is sent out
                // through exitToLauncher; otherwise the notice shows the count, so 3 remaining
                // gives the prefix, " 3 ", then the suffix.
                int remain = LockPatternManager.getInstance().recordFailedAttempt();
                if (remain == 0) {
                    exitToLauncher();
                } else {
                    final String attempts = getString(R.string.lockpattern_validator_title_prefix)
                            + ' ' + remain + ' '
                            + getString(R.string.lockpattern_validator_title_suffix);
                    noticeText.setText(attempts);
                }
                resetCellColors();
                // Vibrates for 300 ms only when the app setting allows it and the device has a
                // vibrator; any exception is ignored, so a vibration error does not interrupt the
                // wrong-pattern handling.
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                try {
                    if (DeviceSettings.isVibrationEnabled() && vibrator.hasVibrator()) {
                        vibrator.vibrate(300);
                    }
                } catch (Exception e) {
                    // NO ACTION TO TAKE.
                }
            }
            // Runs after both outcomes, so the drawn pattern is always cleared after a check.
            patternView.clearPattern();
        }

    }

}
