// Stand-in for the Pangle ad loader type (declared, never used).
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
