// Stand-in for the ByteDance ad SDK's TTFullScreenVideoAd (com.bytedance.sdk.openadsdk), which no registry
// serves: the app only holds it and its listener in fields.
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
    }
}
