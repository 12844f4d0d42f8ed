// Stand-in for the ad helper com.uniontest.toutiao.utils.WeakHandler (an ad SDK's sample helper, not served
// by any registry): the app's own com.sc.scpet.tools.WeakHandler2 does this job, under this name.
package com.uniontest.toutiao.utils;

import com.sc.scpet.tools.WeakHandler2;

public class WeakHandler extends WeakHandler2 {
    public WeakHandler(IHandler handler) {
        super(handler);
    }

    public interface IHandler extends WeakHandler2.MessageListener {
    }
}
