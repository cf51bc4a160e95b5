// Stand-in for the Tencent IM SDK v2 API (com.tencent.imsdk.v2), whose real SDK needs a native library and Tencent's cloud: only the members this app calls.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    private int logLevel;

    /**
     * The level is only stored and nothing reads it, so logging does not change as it would in the
     * IM SDK.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
