package com.norrilor.kypay.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.account.AmountTextWatcher;
import com.norrilor.kypay.ui.activities.newtransaction.TransactionSuccessActivity;
import com.norrilor.kypay.ui.activities.zxingtransaction.ZxingTransactionDetailsActivity;
import com.norrilor.kypay.ui.widgets.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Common utility methods.
 */
public class CommonUtils {
    
    /** Custom progress dialog. */
    private static LoadingDialog loadingDialog;
    
    /** Prompt dialog. */
    public static Dialog promptDialog = null;
    
    /** Custom dialog view. */
    public static View dialogView;
    
    /**
     * Shared by showCommDialogWithGravity, showThreeButtonDialog and checkNetworkAndPrompt. It
     * holds only the most recently created of those dialogs, and the network dialog listeners
     * dismiss it through this field.
     */
    public static Dialog currentDialog;
    
    /**
     * Gets version code from manifest.
     *
     * @param context the context
     * @return the version code
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the context is null or the package lookup fails, so 0 means the version is
        // unknown.
        int versionCode = 0;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }
    
    /**
     * Shows the common dialog.
     *
     * @param context the activity context
     * @param title the title of the dialog
     * @param content the content of the dialog
     * @param positiveButtonText the text for the left button
     * @param negativeButtonText the text for the right button
     * @param positiveListener the on-click listener for left button
     * @param negativeListener the on-click listener for right button
     * @return the created dialog
     */
    public static Dialog showCommDialog(Activity context, String title,
            String content, String positiveButtonText, String negativeButtonText,
            View.OnClickListener positiveListener,
            View.OnClickListener negativeListener) {
        // The dialog is returned but not stored in currentDialog, so the caller is responsible for
        // dismissing it.
        View view = createCommDialogView(context, title, content);
        Dialog dialog = DialogHelper.createTwoButtonDialog(context,
                view, positiveButtonText, negativeButtonText,
                positiveListener, negativeListener);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }
    
    /**
     * Shows the common dialog.
     *
     * @param context the activity whose context
     * @param title the title of the dialog
     * @param content the content of the dialog
     * @param positiveButtonText the text for the left button
     * @param negativeButtonText the text for the right button
     * @param onPositiveButtonClickListener the on-click listener for left button
     * @param onNegativeButtonClickListener the on-click listener for right button
     * @param gravity the gravity of the content text
     * @return the created dialog
     */
    public static Dialog showCommDialogWithGravity(Activity context, String title,
            String content, String positiveButtonText, String negativeButtonText,
            View.OnClickListener onPositiveButtonClickListener,
            View.OnClickListener onNegativeButtonClickListener, int gravity) {
        View view = createCommDialogViewWithGravity(context, title, content, gravity);
        
        // Replaces currentDialog without dismissing any earlier dialog. The listeners in this
        // package dismiss whatever currentDialog holds at click time.
        currentDialog = DialogHelper.createTwoButtonDialog(context, view,
                positiveButtonText, negativeButtonText, onPositiveButtonClickListener,
                onNegativeButtonClickListener);
        currentDialog.show();
        return currentDialog;
    }
    
    /**
     * Shows the common dialog with three buttons.
     *
     * @param context the activity context
     * @param title the title of the dialog
     * @param content the content of the dialog
     * @param positiveButtonText the text for the left button
     * @param negativeButtonText the text for the right button
     * @param neutralButtonText the text for the center button
     * @param positiveListener the on-click listener for left button
     * @param negativeListener the on-click listener for right button
     * @param neutralListener the on-click listener for center button
     * @return the created dialog
     */
    public static Dialog showThreeButtonDialog(Activity context, String title,
            String content, String positiveButtonText,
            String negativeButtonText, String neutralButtonText,
            View.OnClickListener positiveListener,
            View.OnClickListener negativeListener,
            View.OnClickListener neutralListener) {
        View view = createCommDialogView(context, title, content);
        // The setting button in the shared layout is made visible only for the three-button form.
        view.findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
        currentDialog = DialogHelper.createThreeButtonDialog(
                context, view, positiveButtonText, negativeButtonText, neutralButtonText,
                positiveListener, negativeListener, neutralListener);
        currentDialog.show();
        return currentDialog;
    }
    
    /**
     * Creates and shows the prompt dialog, or returns the one already showing.
     *
     * @param context the  activity context
     * @param message the prompt message
     * @param isProcess whether it's a process dialog
     * @return the created dialog
     */
    public static Dialog showPromptDialog(Activity context, String message, boolean isProcess) {
        // A dialog that is still showing is returned as is, so the new message and isProcess are
        // ignored. A dismissed one is rebuilt.
        if (promptDialog != null && promptDialog.isShowing()) {
            return promptDialog;
        } 
        
        View view = View.inflate(context, R.layout.layout_prompt, null);
        ImageView loadingImg = (ImageView) view.findViewById(R.id.load_icon);
        TextView promptText = (TextView) view.findViewById(R.id.load_msg);
        LinearLayout linearBg  = (LinearLayout) view.findViewById(R.id.linear_bg);
        Animation hyperspaceJumpAnimation  = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        promptText.setText(message);
        // Only the process form spins its icon. The error form shows a static icon.
        if (isProcess) {
            loadingImg.setImageResource(R.drawable.loading);
            loadingImg.startAnimation(hyperspaceJumpAnimation);
        } else {
            loadingImg.setImageResource(R.drawable.prom_error);
        }
        promptDialog = DialogHelper.createHintDialog(context, view, isProcess);
        promptDialog.show();
        return promptDialog;
    }
    
    /**
     * Creates and shows a custom progress dialog, which is a 
     * progress dialog with customizable progress bar.
     *
     * @param context the activity context
     * @param cancelable the cancelable
     * @return the loading dialog
     */
    public static Dialog showProgressDialog(Activity context, boolean cancelable) {
        // Each call creates a new LoadingDialog and overwrites the static reference.
        loadingDialog = new LoadingDialog(context, cancelable);
        loadingDialog.show();
        return loadingDialog;
    }
    
    /**
     * Rotates an image.
     *
     * @param origImage the original image
     * @param rotate the angel to rotate
     * @return the bitmap of rotated image
     */
    public static Bitmap rotateBitmap(Bitmap origImage, int rotate) {
        Matrix matrix = new Matrix();
        // Rotation is clockwise in degrees. createBitmap fits the output to the rotated bounds, so
        // width and height swap for 90 or 270.
        matrix.postRotate(rotate);

        Bitmap result = null;
        try {
            // An OutOfMemoryError is swallowed, and the original image is then returned unrotated.
            result = Bitmap.createBitmap(origImage, 0, 0,  
                    origImage.getWidth(),  
                    origImage.getHeight(), 
                    matrix, true);  
        } catch (OutOfMemoryError e) {
        }
        
        if (result == null) {
            result = origImage;
        }
        
        // createBitmap can hand back the source itself, for example for a 0-degree rotation.
        // Recycle only when a new bitmap was made. Callers must stop using origImage once a
        // different bitmap is returned.
        if (origImage != result) {
            origImage.recycle();
        }
        return result;
    }
    
    /**
     * Creates the view for the common dialog.
     *
     * @param context the activity contxt
     * @param title the dialog title
     * @param content the dialog conent
     * @return the view
     */
    public static View createCommDialogView(Activity context, String title,
            String content) {
        // Overwrites the static dialogView, so it always holds the most recently inflated dialog
        // view.
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_comm_dialog, null);
        ((TextView) dialogView.findViewById(R.id.title_dialog)).setText(title);
        ((TextView) dialogView.findViewById(R.id.content_dialog)).setText(content);
        return dialogView;
    }
    
    /**
     * Creates the view for the common dialog.
     *
     * @param context the activity contxt
     * @param title the dialog title
     * @param content the dialog conent
     * @param gravity the gravity
     * @return the view
     */
    public static View createCommDialogViewWithGravity(Activity context, String title,
            String content, int gravity) {
        dialogView =LayoutInflater.from(context).inflate(R.layout.layout_comm_dialog, null);
        ((TextView) dialogView.findViewById(R.id.title_dialog)).setText(title);
        TextView contentView = (TextView) dialogView.findViewById(R.id.content_dialog);
        contentView.setGravity(gravity);
        contentView.setText(content);
        return dialogView;
    }
    
    /**
     * Gets the directory of disk cache.
     *
     * @return the image cache dir
     */
    public static String getImageCacheDir() {
        File extCacheDir = null;
        if (Build.VERSION.SDK_INT == 7) {
            // getExternalCacheDir() is not available on API level 7
            String cacheDirPath =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.norrilor.kypay/cache";
            extCacheDir = new File(cacheDirPath);
            // exists() short-circuits, so mkdirs() runs only when the directory is missing. A
            // failed create returns null.
            final boolean mkdirs = extCacheDir.exists()
                    || extCacheDir.mkdirs();
            if (!mkdirs) {
                return null;
            }
        } else {
            // getExternalCacheDir() returns null when external storage is unavailable, and this
            // method then returns null too.
            extCacheDir = KYApplication.getInstance().getExternalCacheDir();
        }
        String cacheDir = null;
        if (extCacheDir != null) {
            // The images subdirectory itself is never created here. Only the path is returned.
            cacheDir = extCacheDir.getAbsolutePath() + "/images";
        }
        return cacheDir;
    }
    
    /**
     * Format for amount display.
     *
     * @param value the value to be displayed
     * @return the string
     */
    public static String formatAmount(double value) {
        // Always prints two decimals and rounds half up, with no grouping: 3.14159 gives "3.14"
        // and 2.5 gives "2.50". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
    
    /**
     * Gets the weekday name of specified index: 1-7.
     *
     * @param index the index of weekday
     * @return the string
     */
    public static String getWeekdayName(int index) {
        String[] names = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        // The index follows Calendar.DAY_OF_WEEK, where 1 is Sunday. Values outside 1 to 7 throw
        // ArrayIndexOutOfBoundsException.
        return names[index - 1];
    }

    /**
     * Converts date of format "yyyy-MM-dd" to the format given by
     * R.string.format_month_day.
     *
     * @param context the context
     * @param input the input date string
     * @return the string
     */
    public static String formatDateMonthDay(Context context, String input) {
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        String pattern = context.getResources().getString(R.string.format_month_day);
        SimpleDateFormat sdfOutput = new SimpleDateFormat(pattern);
        // An unparsable input yields an empty string rather than an exception.
        String output = "";
        try {
            Date date = sdfInput.parse(input);
            output = sdfOutput.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    
    /**
     * Decodes the string using test key.
     *
     * @param input the string to be decoded
     * @return the string
     */
    public static String decodeWithTestKey(String input) {
        return AesCrypto.decrypt("TESTKEY", input);
    }
    
    /**
     * Converts date of format "yyyy-MM-dd'T'HH:mm:ss" to different formats depending
     * on whether the date is today, yesterday or other.
     * today: hh:mm
     * yesterday: 昨天 hh:mm
     * same week of the month: 周一 hh:mm
     * this year: MM-dd hh:mm
     * last year or earlier: yyyy-MM-dd hh:mm
     * The time is only appended to the non-today formats if includeTime is true.
     *
     * @param input input date string
     * @param today string representation of today's date, used for test cases
     * @param includeTime whether to include time string
     * @return the formatted string
     */
    public static String formatRelativeTime(String input, String today, boolean includeTime) {
        String output = "";
        try {
            // Get input date
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat sdfInput = new SimpleDateFormat(pattern);
            Date date = sdfInput.parse(input);
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            int dateYear = dateCal.get(Calendar.YEAR);
            int dateMonth = dateCal.get(Calendar.MONTH);
            int dateWeek = dateCal.get(Calendar.WEEK_OF_MONTH);
            int dateWeekDay = dateCal.get(Calendar.DAY_OF_WEEK);
            int dateMonthDay = dateCal.get(Calendar.DAY_OF_MONTH);
            int dateHour = dateCal.get(Calendar.HOUR_OF_DAY);
            
            // Get today's date
            Date now = TextUtils.isEmpty(today) ? new Date() : new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(today);
            // The today argument separates date and time with a space, not 'T'. An empty or null
            // value means the current time.
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(now);
            int nowYear = nowCal.get(Calendar.YEAR);
            int nowMonth = nowCal.get(Calendar.MONTH);
            int nowWeek = nowCal.get(Calendar.WEEK_OF_MONTH);
            int nowMonthDay = nowCal.get(Calendar.DAY_OF_MONTH);
            
            // Get yesterday's date
            nowCal.add(Calendar.DATE, -1);
            // Subtracting a day through Calendar rolls across month and year boundaries, so on the
            // first of a month, yesterday is the last day of the previous month.
            int yesterdayYear = nowCal.get(Calendar.YEAR);
            int yesterdayMonth = nowCal.get(Calendar.MONTH);
            int yesterdayMonthDay = nowCal.get(Calendar.DAY_OF_MONTH);
            
            // Get time string
            String timeString;
            // Any value other than "24", including an unset setting, selects the 12-hour form with
            // a 上午 or 下午 prefix.
            if ("24".equals(Settings.System.getString(KYApplication.getInstance()
                    .getContentResolver(), Settings.System.TIME_12_24))) {
                String timePattern = "HH:mm";
                SimpleDateFormat sdfTime = new SimpleDateFormat(timePattern);
                timeString = " " + sdfTime.format(date);
            } else {
                String timePattern = "hh:mm";
                SimpleDateFormat sdfTime = new SimpleDateFormat(timePattern);
                String timeVal = sdfTime.format(date);
                if (dateHour < 12) {
                    timeString = " 上午 " + timeVal;
                } else {
                    timeString = " 下午 " + timeVal;
                }
            }
            
            // includeTime affects only the non-today branches. Today always returns the time
            // alone, without its leading space.
            String result = includeTime ? timeString : "";
            // Branches are tested in order, so yesterday never reaches the weekday branch. The
            // weekday branch needs the same year, month and WEEK_OF_MONTH and skips Sundays
            // (DAY_OF_WEEK 1). Sundays, and weeks that cross a month boundary, therefore fall
            // through to the MM-dd form.
            if (dateYear == nowYear && dateMonth == nowMonth && dateMonthDay == nowMonthDay) {
                // Today
                output = timeString.trim();
            } else if (dateYear == yesterdayYear && dateMonth == yesterdayMonth
                    && dateMonthDay == yesterdayMonthDay) {
                // Yesterday
                output =  "昨天" + result;
            } else if (dateYear == nowYear && dateMonth == nowMonth && dateWeekDay != 1
                    && dateWeek == nowWeek) {
                // This week
                output =  getWeekdayName(dateWeekDay) + result;
            } else if (dateYear == nowYear) {
                // This year
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                String dateString = dateFormat.format(date);
                output =  dateString + result;
            } else {
                // Last year or earlier
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = dateFormat.format(date);
                output =  dateString + result;
            }
        } catch (Exception e) {
            // Any failure, including an unparsable input or today value, returns the input
            // unchanged.
            return input;
        }
        return output;
    }
    
    /**
     * Hides soft keyboard from window for given activity.
     *
     * @param activity the activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when no view has focus or the focused view has no window token.
        if (activity.getCurrentFocus() != null 
                && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Displays a notification with a pending intent.
     *
     * @param context the context
     * @param title the notification title
     * @param content the notification content
     * @param extra the extra string
     * @param extras the extras JSON string
     */
    public static void showNotification(Context context, String title, String content, String extra, String extras) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Build notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        
        mBuilder.setContentText(content)
        .setSmallIcon(R.drawable.icon)
        .setContentTitle(JPushInterface.EXTRA_TITLE);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = mBuilder.getNotification();
        
        Intent launchIntent = null;
        // An extra mentioning totalAmount takes priority over extras carrying a transactionId.
        // Both checks are plain substring tests, not JSON parses.
        if (extra != null && extra.contains("totalAmount")) {
            launchIntent = new Intent(context, ZxingTransactionDetailsActivity.class);
            launchIntent.putExtra("push_flag", true);
            launchIntent.putExtra("push_message", extra);
        } else if (extras != null && extras.contains("transactionId")) {
            launchIntent = null;
            try {
                launchIntent = new Intent(context, TransactionSuccessActivity.class);
                // If extras is not valid JSON, the intent still opens TransactionSuccessActivity,
                // just without transaction_id.
                JSONObject json = new JSONObject(extras);
                String str = json.optString("transactionId");
                launchIntent.putExtra("transaction_id", str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target activity and
        // delivers the intent to its onNewIntent, instead of stacking a new instance.
        if (launchIntent == null) {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of any matching pending intent with these ones.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, new Random(1000000).nextInt(), launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(
                context, title, content, contentIntent);
        // The notification is removed from the shade once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 means each new notification replaces the previous one instead of adding
        // another.
        mNotificationManager.notify(1, notification);
    }
    
    /**
     * Posts the given view action.
     *
     * @param view the view to act on
     * @param action the action to perform
     */
    public static void postViewAction(final View view, int action) {
        // The view must already have a parent, or getParent() returns null and the post fails. The
        // task runs on the UI thread after the current message finishes.
        final View parent = (View) view.getParent();
        parent.post(new ViewActionTask(view, action, parent));
    }
    
    /**
     * Adds an AmountTextWatcher to the edit text.
     *
     * @param editText the edit text view
     */
    public static void addTextWatcher(EditText editText) {
        AmountTextWatcher watcher = new AmountTextWatcher(editText);
        editText.addTextChangedListener(watcher);
    }
    
    /**
     * Adds an InputTextWatcher to the edit text.
     *
     * @param editText the edit text view
     */
    public static void addInputTextWatcher(EditText editText) {
        editText.addTextChangedListener(new InputTextWatcher(editText));
    }
    
    /**
     * Clear shared prefs: the app's "com.norrilor.kypay" file, through the preferences themselves
     * so that the running app no longer reads the cleared values (the settings file stays).
     *
     * @param context the context
     */
    public static void clearSharedPrefs(Context context) {
        context.getSharedPreferences("com.norrilor.kypay", Context.MODE_PRIVATE).edit().clear().commit();
    }
    
    /**
     * Gets the platform.
     *
     * @return the platform
     */
    public static String getPlatform() {
        return "ANDROID";
    }
    
    /**
     * Gets the version name.
     *
     * @param context the context
     * @return the version name
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * Format thousands.
     *
     * @param value the value
     * @return the string
     */
    public static String formatThousands(double value) {
        // Groups thousands and always shows two decimals, using DecimalFormat's default half-even
        // rounding: 1234567.891 gives "1,234,567.89" and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat();
        String pattern = "###,##0.00";
        df.applyPattern(pattern);
        return df.format(value);
    }
    
    /**
     * Checks whether the string is a six-digit number.
     *
     * @param str the string
     * @return true, if it has six characters and parses as an integer
     */
    public static boolean isSixDigits(String str) {
        // Only the length and Integer parsing are checked, so a sign counts as a character:
        // "-12345" and "+12345" pass. A null input fails both checks and returns false.
        boolean flag = true;
        if (str == null || str.length() != 6) {
            flag = false;
        }
        try {
            Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    
    /**
     * Update receivers.
     *
     * @param map the map
     * @param action the action
     */
    public static void updateReceivers(Map<String, BroadcastReceiver> map, String action) {
        // Only the exact string "REGIST" registers. Any other action, including null, unregisters.
        if ("REGIST".equals(action)) {
            // Register the receivers
            Iterator<Map.Entry<String, BroadcastReceiver>> it = map.entrySet().iterator();
            
            while (it.hasNext()) {
                Map.Entry<String, BroadcastReceiver> entry = 
                        (Map.Entry<String, BroadcastReceiver>) it.next();
                // Each key becomes the single action of its receiver's filter. The map is left
                // intact so the same map can later be passed in to unregister.
                LocalBroadcastManager.getInstance(KYApplication.getInstance()).
                        registerReceiver(entry.getValue(), new IntentFilter(entry.getKey()));
            }
        } else {
            // Unregister receivers
            Iterator<Map.Entry<String, BroadcastReceiver>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BroadcastReceiver> entry =
                        (Map.Entry<String, BroadcastReceiver>) it.next();
                LocalBroadcastManager.getInstance(KYApplication.getInstance()).unregisterReceiver(entry
                        .getValue());
            }
            // Emptying the map after unregistering makes a second unregister call a no-op.
            map.clear();
        }
    }
    
    /**
     * Applies the alpha to the drawables, backgrounds and text colors of the
     * view, recursing into view groups.
     *
     * @param alpha the alpha value
     * @param view the view
     * @return always true
     */
    public static boolean setViewAlpha(int alpha, View view) {
        // Alpha uses the Drawable range, 0 (transparent) to 255 (opaque). Views that are not
        // groups, images or text views are left untouched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAlpha(alpha, group.getChildAt(i));
                if (group.getBackground() != null) {
                    group.getBackground().setAlpha(alpha);
                }
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                imageView.getDrawable().setAlpha(alpha);
            }
            if (imageView.getBackground() != null) {
                imageView.getBackground().setAlpha(alpha);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // withAlpha keeps every state color in the list and replaces only their alpha.
            textView.setTextColor(textView.getTextColors().withAlpha(alpha));
            if (textView.getBackground() != null) {
                textView.getBackground().setAlpha(alpha);
            }
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setTextColor(editText.getTextColors().withAlpha(alpha));
            if (editText.getBackground() != null) {
                editText.getBackground().setAlpha(alpha);
            }
        }
        return true;
    }
    
    /**
     * Move the edit cursor to the end for the given EditText.
     *
     * @param et the edit text whose cursor is moved
     */
    public static void moveCursorToEnd(EditText et) {
        et.setSelection(et.getText().toString().length());
    }
    
    /**
     * Checks if the value is positive with at most two decimals.
     *
     * @param value the value
     * @return true, if it matches
     */
    public static boolean isValidAmount(double value) {
        // The check runs on String.valueOf(value), so the double's own text form decides the
        // result. 12.5 and 12.0 match and 12.345 does not. Values from 1.0E7 up print in exponent
        // form and never match.
        Pattern pattern = Pattern.compile("^[+]?(([1-9]\\d*[.]?)|(0.))(\\d{0,2})?$");
        return value > 0 && pattern.matcher(String.valueOf(value)).matches();
    }
    
    /**
     * Checks if the given string is numeric.
     *
     * @param str the string
     * @return true, if is numeric
     */
    public static boolean isNumeric(String str) {
        // Accepts an optional sign, then digits with an optional fraction, or a fraction alone
        // such as ".5".
        Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * Checks if is not empty.
     *
     * @param str the string
     * @return true, if is not empty
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
    
    /**
     * Checks if is phone length.
     *
     * @param str the string
     * @return true, if is phone length
     */
    public static boolean isPhoneLength(String str) {
        // Only the length is checked; the content is left to isMobileNumber. A null input throws
        // NullPointerException.
        if (str.length() == 11) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks if is mobile number.
     *
     * @param str the string
     * @return true, if is mobile number
     */
    public static boolean isMobileNumber(String str) {
        // Eleven digits starting with 1. The second and third digits must be 3x, 45 or 47, 5x
        // except 54, 7x except 74, or 8x except 84. The last eight can be any digits.
        Pattern pattern = Pattern.compile("^1(" + "(3[0-9])|(4[57])|(5[0-35-9])|(8["
                + "01235-9])|(7[01235-9]))\\d{8}$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * Checks for valid email string.
     *
     * @param str the string
     * @return true, if successful
     */
    public static boolean isEmail(String str) {
        // The final dot-separated part must be at least two letters. The local part may contain
        // "+", but the domain may not.
        Pattern pattern = Pattern.compile(
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)"
                + "*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * Checks if is only digits.
     *
     * @param str the string
     * @return true, if is digits only
     */
    public static boolean isDigitsOnly(String str) {
        // At least one digit is required, so an empty string fails, and signs or dots fail too.
        Pattern pattern = Pattern.compile("^[0-9]+?$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * Check if is money with 1 decimal.
     * 
     * @param str the string
     * @return true, if is money with at most one decimal
     */
    public static boolean isMoneyOneDecimal(String str) {
        // A fraction, when present, must be exactly one digit: "12" and "12.5" pass, while "12."
        // and "12.50" fail.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{1}+)?$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * Checks if is money with two decimals.
     *
     * @param str the string
     * @return true, if is money with two decimals
     */
    public static boolean isMoneyTwoDecimals(String str) {
        // A fraction, when present, must be exactly two digits: "12" and "12.50" pass, while
        // "12.5" fails.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{2}+)?$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * Encodes the string.
     *
     * @param str the string
     * @return the string
     */
    public static String encodeString(String str) throws ParseException {
        return StringEncoder.encode(str);
    }
    
    /**
     * Checks the name characters. Returns false if the name contains "·";
     * otherwise returns true if the name contains characters other than
     * Chinese characters, letters, digits, "-", "_" and whitespace.
     *
     * @param input the string
     * @return the result of the check
     */
    public static boolean isValidName(String input) {
        // The result is inverted relative to the name: true means disallowed characters remain. A
        // "·" is checked first and returns false on its own.
        if (input.contains("·")) {
            return false;
        }
        String regex = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
        // Each match strips a run of allowed characters, and repeated matches cover any order. So
        // "张三" and "Li-Ming" leave nothing and return false, while "a@b" leaves "@" and returns
        // true.
        return input.replaceAll(regex, "").length() != 0;
    }
    
    /**
     * Whether incoming password is a valid length.
     *
     * @param password the password to check
     * @return true, if is valid password length
     */
    public static boolean isValidPasswordLength(String password) {
        // Both length bounds are inclusive, so 6 and 16 characters pass.
        if (isNotEmpty(password) && password.length() >= 6 && password.length() <= 16) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns true if the given {@code password} has three characters.
     *
     * @param password the password to be evaluated
     * @return true, if is three chars
     */
    public static boolean isThreeChars(String password) {
        return password.length() == 3;
    }
    
    /**
     * Returns true if the given {@code password} has more than one character
     * set.
     *
     * @param password the password to be evaluated
     * @return true, if is mixed charset
     */
    public static boolean isMixedCharset(String password) {
        // Should not contain only one kind of characters
        return !password.matches("^[A-Za-z]+$")
                && !password.matches("^[0-9]+$")
                && !password.matches("^[`~!@#$%^&*\\(\\)_\\-+={}\\[\\]\\|:;\\<\\>,.?\\/]+$");
    }
    
    /**
     * Returns true if the given password has five or more same characters in a
     * row.
     *
     * @param password the password to be evaluated
     * @return true, if successful
     */
    public static boolean hasRepeatedChars(String password) {
        // Matches a character followed by four copies of itself, so five in a row: "aaaaa" matches
        // and "aaaa" does not. The repeated character must be a letter, a digit or one of the
        // listed symbols.
        return password
                .matches(".*([a-zA-Z0-9`~!@#$%^&*\\(\\)_\\-+={}\\[\\]\\|:;\\<\\>,.?\\/])\\1{4}+.*");
    }
    
    /**
     * Gets the device model.
     *
     * @return the device model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    
    /**
     * Format date time seconds.
     *
     * @param input the input date of format "yyyy-MM-dd'T'HH:mm:ss"
     * @return the string
     */
    public static String formatDateTimeSeconds(String input) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newTime = null;
        Date date = null;
        try {
            date = sdf.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        newTime = sdfNew.format(date);
        return newTime;
    }
    
    /**
     * Format date time minutes.
     *
     * @param input the input date of format "yyyy-MM-dd'T'HH:mm:ss"
     * @return the string
     */
    public static String formatDateTimeMinutes(String input) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String newTime = null;
        Date date = null;
        try {
            date = sdf.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        newTime = sdfNew.format(date);
        return newTime;
    }
    
    /**
     * Format year- month.
     *
     * @param input the input date of format "yyyy-MM-dd'T'HH:mm:ss"
     * @return the string
     */
    public static String formatYearMonth(String input) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyyMM");
        String newTime = "";
        Date date = null;
        try {
            date = sdf.parse(input);
            // Formatting stays inside the try, so an unparsable input returns "" instead of
            // failing. Output has no separator, in the form yyyyMM.
            newTime = sdfNew.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }
    
    /**
     * Encode with test key.
     *
     * @param input the string to be encoded
     * @return the string
     */
    public static String encodeWithTestKey(String input) {
        return AesCrypto.encrypt("TESTKEY", input);
    }
    
    /**
     * Gets the classification from the stored preferences.
     * Returns "regular" if none is stored, "company" or "individual" if the
     * stored value matches ignoring case, and "" otherwise.
     *
     * @return the classification
     */
    public static String getClassification() {
        String account = "regular";
        String clsf = KYApplication.getInstance().getPrefs().getString("classification", "");
        if (!TextUtils.isEmpty(clsf)) {
            if ("company".equalsIgnoreCase(clsf)) {
                account = "company";
            } else if ("individual".equalsIgnoreCase(clsf)) {
                account = "individual";
            } else {
                account = "";
            }
        }
        return account;
    }
    
    /**
     * Validates the password rules and shows a toast for the first rule broken.
     *
     * @param password the password
     * @return true, if the password is valid
     */
    public static boolean validatePassword(String password) {
        boolean flag = false;  
        // Rules are tested in order and only the first broken one is shown, so the order decides
        // the message; a three-digit password reports length, not all digits. The repeat rule uses
        // \w (letters, digits, underscore), so five repeated symbols such as "!!!!!" pass it.
        if(TextUtils.isEmpty(password)) {
         //密码不能为空
          ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                  .getString(R.string.password_not_null));
        } else if (password.length() < 6 || password.length() > 16) {
            //密码必须为6-16位
            ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                    .getString(R.string.password_length_six_sixteen));
        } else if (Pattern.compile("^[\\`~!@#$%^&*\\(\\)_\\-+={}\\[\\]\\\\|:;\\<\\>,.?\\/]+$")
                .matcher(password).find()) {
            //密码不能为纯字符
             ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                     .getString(R.string.password_not_all_char));
        } else if (Pattern.compile("^[0-9]+$").matcher(password).find()) {
         //密码不能为纯数字
             ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                     .getString(R.string.password_not_all_number));
        } else if (Pattern.compile("^[A-Za-z]+$").matcher(password).find()) {
         //密码不能为纯字母
             ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                     .getString(R.string.password_not_all_letter));
        } else if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(password).find()) {
         //密码不能包含中文
             ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                     .getString(R.string.password_not_all_chinese));
        } else if (Pattern.compile("([\\w])\\1{4}").matcher(password).find()) {
         //密码不能有5个或以上连续相同的字符
             ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                     .getString(R.string.password_not_four_same_character));
        } else if (!Pattern.compile("^[a-zA-Z0-9`~!@#$%^&*\\(\\)_\\-+={}\\[\\]\\\\|:;\\<\\>,.?\\/]+$")
                .matcher(password).find()) {
         //密码格式：仅包含字母，数字和特殊字符
             ToastUtils.showShortToast(KYApplication.getInstance().getResources()
                     .getString(R.string.password_not_format_correct));
        } // End of else if
        else {
            flag = true;
        }
        
        return flag;
    }

    /**
     * Returns true if any network is connected. Otherwise shows a dialog
     * offering to open the Wi-Fi settings and returns false.
     *
     * @param context the context
     * @return true, if a network is connected
     */
    public static boolean checkNetworkAndPrompt(Context context) {
        // Returns true as soon as any network reports CONNECTED. Every other path returns false,
        // whether or not a dialog was shown.
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info[] = manager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            // 没有可用网络的时候
            try {
                // 获得当前的activity
                List<?> activities = KYApplication.getInstance()
                        .getActivities();
                if ((activities != null) && (activities.size() >= 0)) {
                    ActivityManager am = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                    Log.d("topActivity", "CURRENT Activity ::"
                            + tasks.get(0).topActivity.getClass()
                                    .getSimpleName());

                    if (!tasks.get(0).topActivity.getClassName().endsWith("WifiSettingsActivity")) {
                        String packageName = tasks.get(0).topActivity
                                .getPackageName();
                        // The most recent activity in the application list hosts the dialog, or
                        // the one below it if that one is finishing. Fewer than two activities, or
                        // a host that is not a BaseActivity, end in the catch below.
                        Activity activity = (Activity) activities.get(activities.size() - 1);
                        if (activity.isFinishing()) {
                            Activity activityNew = (Activity) activities.get(activities
                                    .size() - 2);
                            activity = activityNew;
                        }
                        ((BaseActivity) activity).hideLoading();
                        LogUtils.logVerbose(
                                "bobo",
                                "" + activity.getClass().getSimpleName()
                                        + activity.isFinishing());
                        View view = createCommDialogView(activity, "提示",
                                "您当前没有网络连接，是否去设置网络？");
                        // A dialog is created only when none is showing, so repeated offline
                        // checks do not stack dialogs.
                        if (currentDialog == null
                                || (currentDialog != null && !currentDialog
                                        .isShowing())) {
                            currentDialog = DialogHelper.createTwoButtonDialog(
                                    activity, view, "确定", "取消",
                                    new WifiSettingsClickListener(activity),
                                    new NetworkCancelClickListener(context));
                            currentDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while prompting is only logged, and the method still returns false.
                LogUtils.logVerbose("bobo", e.getMessage());
            }
        }
        return flag;
    }
    
    /**
     * Only the active network is checked. A null active network, or a non-Wi-Fi one, gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

         NetworkInfo info = connectivity.getActiveNetworkInfo();
         if (info  != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
             // 判断当前网络是否是wifi网络
             return true;
         }
         return false;
     }
    
    /**
     * 手机网络类型：1 为 wifi，2 为移动网络，-1 为无连接
     */
    public static int getNetworkType(Context context) {
        int netType = -1;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so it wins when both Wi-Fi and mobile are connected.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
            netType = 1;
        else if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
            netType = 2;
        
        return netType;
    }
    
    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int getImageRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // EXIF flips and transposes, a missing tag and an unreadable file all yield 0.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

}
