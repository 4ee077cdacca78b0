/*
 * A full-screen lock screen that makes the user redraw the stored unlock pattern before the app
 * can be used again. PatternCallback turns each completed pattern into a coded string and passes
 * it to LockPatternManager.verifyPattern. On a match it calls clearLockPattern and finishes. On a
 * miss it records the failed attempt, and when none are left it runs the sign-out sequence: clear
 * the session and stored pattern, open login, broadcast a force-close, then finish. The
 * change-account link and the confirmed forgot-pattern dialog run the same sequence. onResume
 * calls LockPatternManager.suspend and clearLockPattern calls resume, so the sign-out and match
 * exits undo the suspend.
 */
package com.norrilor.kypay.ui.patternlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.LockPatternManager;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.widget.CircularImage;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternCell;
import com.norrilor.kypay.ui.activities.lockgesture.LockPatternView;
import com.norrilor.kypay.ui.activities.lockgesture.PatternListener;

import java.util.List;

import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.DeviceSettings;
import unnamed.DialogUtils;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.SessionManager;

public class LockPatternValidator extends BaseActivity
{
    private final static String TAG = LockPatternValidator.class.getCanonicalName();

    private final static boolean DEBUG = false;

    private TextView changeAccountView;

    private TextView forgotPatternView;

    private TextView promptText;

    private LockPatternView patternView;

    /**
     * Negative means no back press has been seen yet. Otherwise it holds the start of the current
     * two-second double-press window.
     */
    private long lastBackPressTime = -1;

    private CircularImage avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Zero enter and exit animations make the lock screen replace the previous screen without
        // a visible transition.
        overridePendingTransition(0, 0);

        if (getSupportActionBar() != null)
        {
            // hide the action bar
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_lockpattern_validator);
        this.closeOnExit = false;
        this.keepAlive = true;
        this.patternView = (LockPatternView) this.findViewById(R.id.lockp_validator);

        // All verification happens in PatternCallback. The other views here only cover leaving the
        // screen without a pattern.
        this.patternView.setOnPatternListener(new PatternCallback());
        this.avatarView = (CircularImage) this.findViewById(R.id.lockp_avatar);

        // load profile photo
        UserManager.getInstance().getCurrentUserInfo();
        // The return value of getCurrentUserInfo above is discarded. Only this profile id decides
        // which avatar is shown.
        String profileURI = UserManager.getInstance().getProfileId();

        // A null or empty id shows the bundled default avatar. A non-empty id that fails
        // isValidUri sets nothing, so the image view keeps whatever the layout gave it.
        if (null == profileURI || TextUtils.isEmpty(profileURI))
        {
            this.avatarView.setImageResource(R.drawable.default_avatar);
        }
        else
        {
            if (CscValidator.isValidUri(profileURI))
            {
                this.avatarView.setImageURI(Uri.parse(profileURI));
            }
        }

        this.changeAccountView = (TextView) this.findViewById(R.id.lockp_change_account);
        this.forgotPatternView = (TextView) this.findViewById(R.id.lockp_forgo_pattern);

        // Sign-out order: clear the session and stored pattern before login starts, broadcast so
        // other activities close, resume the manager through clearLockPattern, then finish this
        // screen.
        this.changeAccountView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // wipe out current account information, start login activity
                SessionManager.getInstance().clear();

                LockPatternManager.getInstance().clearLockPattern();

                Intent loginIntent = IntentFactory.createLoginIntent(LockPatternValidator.this);
                startActivity(loginIntent);

                // Only receivers that hold KYApplication.BROADCAST_PERMISSION get this force-close
                // request.
                sendBroadcast(new Intent("com.norrilor.kypay.forceclose"), KYApplication.BROADCAST_PERMISSION);

                clearLockPattern();

                LockPatternValidator.this.finish();
            }
        });

        // Unlike change-account, this path asks for confirmation first. The sign-out sequence runs
        // only from the OK button, and cancel just dismisses the dialog.
        this.forgotPatternView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogUtils.showConfirmDialog(LockPatternValidator.this,
                        R.string.dialog_title_warning,
                        R.string.dialog_content_forgot_lock_pattern,
                        R.string.button_text_ok,
                        R.string.generic_cancel,
                        new DialogInterface.OnClickListener() // ok
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();

                                // wipe out current account information, start login
                                // activity
                                SessionManager.getInstance().clear();

                                LockPatternManager.getInstance().clearLockPattern();

                                Intent loginIntent = IntentFactory.createLoginIntent(LockPatternValidator.this);

                                startActivity(loginIntent);

                                sendBroadcast(new Intent(
                                        "com.norrilor.kypay.forceclose"), KYApplication.BROADCAST_PERMISSION);

                                clearLockPattern();

                                LockPatternValidator.this.finish();

                            }
                        },
                        new DialogInterface.OnClickListener() // cancel
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
            }
        });

        this.promptText = (TextView) this.findViewById(R.id.lockp_text);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        try
        {
            // The manager is suspended while this screen is in front. A thrown exception is only
            // logged, so the lock screen still appears.
            LockPatternManager.getInstance().suspend();
        }
        catch (Exception e)
        {
            AppLog.log(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has assigned the view.
        if (this.patternView != null)
        {
            this.patternView.releaseResources();
        }
    }

    /**
     * An inner, non-static class, so it can reach promptText, patternView, finish and
     * startActivity of the enclosing activity.
     */
    class PatternCallback implements PatternListener
    {
        /**
         * Cell-by-cell and start events are ignored. Only a finished pattern is checked.
         */
        public void onPatternCellAdded(List<LockPatternCell> pattern)
        {

        }

        @SuppressLint("NewApi")
        @Override
        public void onPatternDetected(List<LockPatternCell> pattern)
        {
            LockPatternManager lpm = LockPatternManager.getInstance();

            // compare pattern against gesture that's recorded
            String stringPattern = "";
            for (LockPatternCell cell : pattern)
            {
                // Each cell becomes "(row,column);" with 1-based indices, as the recorder writes
                // it. For example, top-left followed by its right neighbour gives "(1,1);(1,2);".
                // Only the coded string is compared, so the format, the cell order and the +1
                // offsets must match how the pattern was recorded.
                stringPattern += ("(" + (cell.getRow() + 1) + "," + (cell.getColumn() + 1) + ");");
            }

            AppLog.debug();

            // verifyPattern receives the encoded form, never the raw coordinate string, so the
            // stored pattern must have been encoded the same way.
            stringPattern = CscValidator.encode(stringPattern);

            AppLog.debug();

            // A match resumes the manager and closes the screen, which reveals whatever activity
            // is underneath.
            if (lpm.verifyPattern(stringPattern))
            {
                clearLockPattern();

                // close this
                LockPatternValidator.this.finish();
            }
            else
            {
                // record failed attempt
                int left = LockPatternManager.getInstance().recordFailedAttempt();

                // Only exactly zero remaining attempts triggers sign-out. Any other returned count
                // goes into the prompt.
                if (0 == left)
                {
                    // wipe out current account information, start login
                    // activity
                    SessionManager.getInstance().clear();

                    LockPatternManager.getInstance().clearLockPattern();

                    Intent loginIntent = IntentFactory.createLoginIntent(LockPatternValidator.this);
                    startActivity(loginIntent);

                    sendBroadcast(new Intent("com.norrilor.kypay.forceclose"), KYApplication.BROADCAST_PERMISSION);

                    clearLockPattern();

                    // close self
                    LockPatternValidator.this.finish();
                }
                else
                {
                    // With left = 3 the prompt reads the prefix string, a space, "3", a space,
                    // then the suffix string.
                    promptText.setText(getString(R.string.lockpattern_validator_title_prefix)
                            + " "
                            + left + " "
                            + getString(R.string.lockpattern_validator_title_suffix));
                }

                // draw error
                LockPatternValidator.this.patternView.showError();

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                try
                {
                    // Vibration for 300 ms needs both the app setting and a device vibrator. Any
                    // exception is swallowed so a vibration problem never interrupts failure
                    // handling.
                    if (DeviceSettings.isVibrationEnabled())
                    {
                        if (vibrator.hasVibrator())
                        {
                            vibrator.vibrate(300);
                        }
                    }
                }
                catch (Exception e)
                {
                    ;
                }
            }
        }

        @Override
        public void onPatternStart()
        {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The first press only records the time. The event is still consumed, so the
                // screen stays.
                if (this.lastBackPressTime < 0)
                {
                    this.lastBackPressTime = System.currentTimeMillis();
                }
                else
                {
                    // For example, a first press at 10000 ms and a second at 11500 ms gives a
                    // difference of 1500 ≤ 2000, so the app is asked to close. A second press at
                    // 13000 ms gives 3000, which restarts the window from 13000.
                    if (System.currentTimeMillis() - this.lastBackPressTime <= 2 * 1000) // 2S
                    {
                        // notify other activities that we are requesting a forced close
                        this.sendBroadcast(new Intent("com.norrilor.kypay.forceclose"), KYApplication.BROADCAST_PERMISSION);

                        this.finish();
                    }
                    else if (System.currentTimeMillis() - this.lastBackPressTime > 2 * 1000) // 2S
                    {
                        this.lastBackPressTime = System.currentTimeMillis();
                    }
                }

                // Back is always consumed, so the default back handling never runs and this screen
                // can't be dismissed with a single press.
                ret = true;
                break;

            default:
                // Every key other than back goes to BaseActivity unchanged.
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Static and shared by every exit path except the double back press. It undoes the suspend
     * done in onResume, and any exception is logged so callers still go on to finish().
     */
    static void clearLockPattern()
    {
        try
        {
            LockPatternManager.getInstance().resume();
        }
        catch (Exception e)
        {
            AppLog.log(Log.getStackTraceString(e));
        }
    }
}
