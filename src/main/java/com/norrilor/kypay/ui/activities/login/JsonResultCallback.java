/*
 * Holds the login screen and implements a one-method callback whose JSON argument is received and
 * ignored.
 */
package com.norrilor.kypay.ui.activities.login;

import org.json.JSONObject;

class JsonResultCallback implements com.umeng.b.g {
    final LoginActivity activity;

    JsonResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject json) {
    }
}
