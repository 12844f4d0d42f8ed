/*
 * Handles WeChat SDK callbacks for login: WeChat hands its intent to this activity, handleIntent
 * dispatches it to onReq or onResp, and the activity finishes straight after. A successful auth
 * response's code is sent to the token endpoint in the background with message code 1.
 * ResultHandler later receives that reply, parses the JSON and starts LoginActivity with the
 * openid, tokens and scope as extras. The activity may already be gone by then, so the handler
 * keeps only a weak reference and falls back to the application context.
 */
package com.sc.scpet.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.R;
import com.sc.scpet.tools.NetworkUtils;
import com.sc.scpet.ui.activity.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private ResultHandler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The third argument is the SDK's signature-check flag, and it is off here.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// Created before handleIntent so onResp can pass it to the background fetch.
		handler=new ResultHandler(this);
		try {
			Intent intent = getIntent();
			// handleIntent calls back into onReq or onResp; the catch only logs, so a malformed
			// intent cannot crash onCreate.
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls see the newest callback, not the one
		// the activity was created with.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
		// Incoming requests are not acted on; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {

        // Only denied, unsupported and cancelled results show a toast; ERR_OK and any other code
        // are silent here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	ToastUtils.show(getString(R.string.errcode_deny));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            	ToastUtils.show(getString(R.string.errcode_unsupported));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtils.show(getString(R.string.errcode_cancel));
                break;
            case BaseResp.ErrCode.ERR_OK:
                break;
		}

        // Both checks must hold, so a successful response of another command type skips the token
        // exchange and only finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String code = ((SendAuth.Resp) resp).code;
			// The last argument 1 is the message code that ResultHandler.handleMessage checks for.
			NetworkUtils.fetchInBackgroundAgain(handler,String.format("%ssns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", ApiConfig.getWeChatServer(), "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET",code),1);

		}
		// Finishing right away means the reply usually arrives after this activity is destroyed.
		finish();
	}

	
	/**
	 * Static, so it holds no implicit reference to the activity across the background request.
	 */
	private static class ResultHandler extends Handler {

		private final WeakReference<WXEntryActivity> activityRef;
		private final Context appContext;
		public ResultHandler(WXEntryActivity activity) {
			activityRef = new WeakReference<>(activity);
			// Kept as a fallback for when the activity has been collected.
			appContext = activity.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Context activity = activityRef.get();
				if (activity == null) {
					activity = appContext;
				}
				// A missing "result" string or any of the four keys makes the JSON calls throw
				// JSONException, which shows the failure toast.
				if (activity != null) {
					Bundle bundle = msg.getData();
					try {
						String result = bundle.getString("result");
						JSONObject json = new JSONObject(result);
						String openId = json.getString("openid");
						String accessToken = json.getString("access_token");
						String refreshToken = json.getString("refresh_token");
						String scope = json.getString("scope");
						Intent intent = new Intent(activity, LoginActivity.class);
						// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
						// activity.
						if (!(activity instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.putExtra("openId", openId);
						intent.putExtra("accessToken", accessToken);
						intent.putExtra("refreshToken", refreshToken);
						intent.putExtra("scope", scope);
						activity.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.show("登录失败");
					}
				}
			}
		}
	}
}
