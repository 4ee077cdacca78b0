package com.norrilor.kypay.request;

import com.norrilor.kypay.util.LogUtils;

final class SsoPerfectMessageErrorListener implements com.a.a.u {
    @Override
    public void a(com.a.a.aa error) {
        LogUtils.logVerbose("ssoPerfectMessage", error.toString());
    }
}
