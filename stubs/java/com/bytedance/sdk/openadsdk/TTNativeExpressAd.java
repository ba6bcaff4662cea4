// Stand-in for a Pangle express ad: only its release call.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
    void destroy();
}
