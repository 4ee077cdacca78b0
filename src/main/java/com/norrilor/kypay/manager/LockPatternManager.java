/*
 * Checks, stores and clears the current user's unlock pattern and counts failed attempts. The
 * pattern is kept in the user record reached through the UserDao and mirrored in a native cache
 * from the lockpatternutil library. getStoredPattern reads the native cache first and fills it
 * from the user record when it is empty; verifyPattern and hasLockPattern both go through it.
 * recordFailedAttempt clears the pattern once the limit is reached, and the instance registers
 * with SessionManager so that a cache clear also wipes the pattern.
 */
package com.norrilor.kypay.manager;

import android.text.TextUtils;
import android.util.Log;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.persistance.bean.User;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import unnamed.AppLog;
import com.norrilor.kypay.database.dao.UserDao;
import unnamed.SessionManager;

public class LockPatternManager implements SessionManager.CacheListener {
    /**
     * Assigned in the constructor, so getInstance builds a new one only while none exists.
     */
    private static LockPatternManager instance;
    private static final String tag = LockPatternManager.class.getCanonicalName();
    private static final boolean debugEnabled;
    /**
     * Changed only under this instance's lock; stays within 0 to 5.
     */
    private int failedAttempts = 0;
    private boolean pending = false;
    /**
     * Written under the lock; isSuspended reads it without locking.
     */
    private boolean suspended = false;

    private static native String getLockPatternSeq();

    private static native void setLockPatternSeq(String str);

    private LockPatternManager() {
        instance = this;
        SessionManager.getInstance().addListener(this);
    }

    public static LockPatternManager getInstance() {
        return instance == null ? new LockPatternManager() : instance;
    }

    /**
     * Fails when no pattern is stored (null or empty) or it differs from the input. A match resets
     * the failure count; failures are not counted here.
     */
    public final boolean verifyPattern(String input) {
        SessionManager.getInstance();
        String lockPatternPwd = getStoredPattern(SessionManager.getCurrentUserId());
        if (TextUtils.isEmpty(lockPatternPwd) || !TextUtils.equals(lockPatternPwd, input)) {
            return false;
        }
        resetAttempts();
        return true;
    }

    /**
     * Updates the found user's pattern, or inserts a new user with only id and pattern. A lookup
     * exception is swallowed and treated as no user. The native cache is then refreshed and the
     * elapsed time logged.
     */
    public static void storeLockPattern(String passwordPattern, String userId) throws JsonParseException, JsonMappingException, IOException {
        long start = System.currentTimeMillis();
        User user = null;
        try {
            user = KYApplication.getInstance().getUserDao().findUser(userId);
        } catch (Exception e) {
        }
        if (user != null) {
            user.setLockPattern(passwordPattern);
            KYApplication.getInstance().getUserDao().updateUser(user);
        } else {
            User newUser = new User();
            newUser.setId(userId);
            newUser.setLockPattern(passwordPattern);
            KYApplication.getInstance().getUserDao().insertUser(newUser);
        }
        setLockPatternSeq(passwordPattern);
        long end = System.currentTimeMillis();
        AppLog.log(tag, "store time cost = " + (end - start) + "ms");
    }

    public static boolean hasLockPattern() {
        SessionManager.getInstance();
        String lockPatternPwd = getStoredPattern(SessionManager.getCurrentUserId());
        return !TextUtils.isEmpty(lockPatternPwd);
    }

    /**
     * Example: starting from 0, five calls return 4, 3, 2, 1, 0. A sixth call, with the count at
     * 5, clears the pattern, which resets the count to 0, and returns 0.
     */
    public final int recordFailedAttempt() {
        int remainingAttempts;
        synchronized (this) {
            if (this.failedAttempts < 5) {
                this.failedAttempts++;
                remainingAttempts = 5 - this.failedAttempts;
            } else {
                clearLockPattern();
                remainingAttempts = 0;
            }
        }
        return remainingAttempts;
    }

    /**
     * If the user is found, the pattern is blanked in the user record and in the native cache. A
     * failed update is logged, but the native cache is still blanked. The failure count is reset
     * in every case.
     */
    public final void clearLockPattern() {
        AppLog.flush();
        User user = null;
        try {
            UserDao userDao = KYApplication.getInstance().getUserDao();
            SessionManager.getInstance();
            user = userDao.findUser(SessionManager.getCurrentUserId());
        } catch (Exception e) {
            AppLog.logWarning(tag, Log.getStackTraceString(e));
        }
        if (user != null) {
            user.setLockPattern("");
            try {
                KYApplication.getInstance().getUserDao().updateUser(user);
            } catch (Exception e) {
                AppLog.logError(e);
            }
            setLockPatternSeq("");
        }
        resetAttempts();
    }

    public final void resetAttempts() {
        synchronized (this) {
            this.failedAttempts = 0;
        }
    }

    /**
     * Null for an empty user id. Otherwise the native value is returned unless it is null or
     * empty, in which case the user record is read and any non-null pattern is written back to the
     * native cache. Lookup failures are swallowed, leaving the native value.
     */
    private static String getStoredPattern(String userId) {
        String pattern;
        if (TextUtils.isEmpty(userId)) {
            pattern = null;
        } else {
            pattern = getLockPatternSeq();
            if (pattern == null || pattern.equalsIgnoreCase("")) {
                // Nothing cached natively, fall back to the stored user
                try {
                    User user = KYApplication.getInstance().getUserDao().findUser(userId);
                    if (user != null) {
                        pattern = user.getLockPattern();
                    }
                    if (pattern != null) {
                        setLockPatternSeq(pattern);
                    }
                } catch (Exception e) {
                }
            }
        }
        return pattern;
    }

    static {
        debugEnabled = false;
        // Loaded during class initialisation, so the native pattern methods are bound before any
        // instance or static method runs.
        System.loadLibrary("lockpatternutil");
    }

    @Override
    public final void onClearCache() {
        synchronized (this) {
            clearLockPattern();
            if (getLockPatternSeq() != null) {
                setLockPatternSeq("");
                AppLog.log(tag, "Cache cleaned");
            }
        }
    }

    public final boolean isSuspended() {
        return this.suspended;
    }

    public final void suspend() {
        synchronized (this) {
            this.suspended = true;
        }
    }

    public final void resume() {
        synchronized (this) {
            this.suspended = false;
        }
    }
}
