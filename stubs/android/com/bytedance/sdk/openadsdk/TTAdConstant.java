// Stand-in for the ByteDance ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk), which no registry serves:
// the constants the app passes or compares.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
