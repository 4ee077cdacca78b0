package com.norrilor.kypay.push.jpush;

import com.a.a.aa;
import com.a.a.u;

/**
 * Required by the request constructor. Failure is broadcast by ZxingPushRequest.
 */
final class ZxingPushErrorListener implements u {
    @Override
    public void a(aa error) {
        // 结果通过广播通知，这里无需处理
    }
}
