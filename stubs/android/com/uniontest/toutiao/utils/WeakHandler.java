// Stand-in for the ad helper com.uniontest.toutiao.utils.WeakHandler (an ad SDK's sample helper, not served
// by any registry): the app's own com.sc.scpet.tools.WeakHandler does this job, under this name.
package com.uniontest.toutiao.utils;

public class WeakHandler extends com.sc.scpet.tools.WeakHandler {
    public WeakHandler(IHandler handler) {
        super(handler);
    }

    public interface IHandler extends com.sc.scpet.tools.WeakHandler.MessageListener {
    }
}
