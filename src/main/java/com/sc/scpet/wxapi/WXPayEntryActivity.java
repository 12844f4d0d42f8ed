/*
 * Receives WeChat pay results. A response of type 5 with code 0 posts a PayEvent on the default
 * EventBus, and code -2 shows a toast. Every code is logged, and the activity closes after any
 * type-5 response.
 */
package com.sc.scpet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.ui.model.PayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {

		// Other response types are ignored, and the activity stays open.
		if(resp.getType()==5){
			LogUtils.logError("erroCode="+resp.errCode);
			// Any code other than 0 or -2 is only logged.
			if(resp.errCode==0){
				EventBus.getDefault().post(new PayEvent());
			}else if(resp.errCode==-2){
				ToastUtils.show("支付未完成。");
			}
			finish();
		}

	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

}
