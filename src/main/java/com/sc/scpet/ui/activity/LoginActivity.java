/*
 * Signs a user in through WeChat or QQ, once the agreement checkbox is checked, and sends the
 * result to the server. The QQ path goes from loginQq to Tencent.login, and onActivityResult hands
 * the result to uiListener (a LoginAuthListener). That listener stores the token through
 * saveAccessToken and then calls fetchQqUserInfo, whose QqUserInfoListener calls signIn with type
 * 3. The WeChat path sends an auth request and resumes in onNewIntent, which calls signIn with
 * type 2 when an openId and accessToken arrive. The static tencentClient is shared with both QQ
 * listener classes.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.UsersInfo;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.model.LoginReqBean;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import api.PayApi;

import org.json.JSONObject;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/login/login")
public class LoginActivity extends PetBaseActivity implements View.OnClickListener {
    private Button wechatButton;
    private Button qqButton;
    private TextView privacyText;
    private TextView serviceText;
    private CheckBox agreeCheckBox;

    private IWXAPI wxApi;
    /**
     * These four are filled from the extras of each intent delivered to onNewIntent; only openId
     * and accessToken feed signIn.
     */
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String scope;

    /**
     * Receives QQ login results both from the login call and from onActivityResult, so the same
     * listener must be passed to both.
     */
    IUiListener uiListener = new LoginAuthListener(this);
    /**
     * Static and lazily created by initTencent, so it outlives this activity instance;
     * QqUserInfoListener reads the open id and token straight from it.
     */
    public static Tencent tencentClient;
    /**
     * Held as a field while the profile request started in fetchQqUserInfo is running.
     */
    UserInfo qqUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        wechatButton = findViewById(R.id.bt_wechat);
        qqButton = findViewById(R.id.bt_qq);
        privacyText = findViewById(R.id.tv_privacy);
        serviceText = findViewById(R.id.tv_service);
        agreeCheckBox = findViewById(R.id.cb);

        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "登录");
    }

    private void bindClickListeners() {
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two login buttons are blocked by the agreement checkbox; the privacy and
        // service links open regardless.
        if (v.getId() == R.id.bt_wechat) {
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.show("请先同意用户协议和隐私政策");
                return;
            }
            loginWechat();
        } else if (v.getId() == R.id.bt_qq) {
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.show("请先同意用户协议和隐私政策");
                return;
            }
            loginQq();
        } else if (v.getId() == R.id.tv_privacy) {
            PrivacyWebActivity.openPrivacyPolicy();
        } else if (v.getId() == R.id.tv_service) {
            PrivacyWebActivity.openUserAgreement();
        }

    }

    private void initTencent() {
        // The client is created once per process because the field is static, while wxApi below is
        // created once per activity instance.
        if (tencentClient == null) {
            tencentClient = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    private void initWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
    }

    private void loginQq() {
        initTencent();

        // Logging out first drops any stored session, so the validity check below sends the user
        // through the QQ login flow again.
        tencentClient.logout(this);

        if (!tencentClient.isSessionValid()) {
            tencentClient.login(this, "all", uiListener);
        }
    }

    /**
     * The result does not come back to this method; sign-in continues in onNewIntent when an
     * intent carrying the token extras reaches this activity.
     */
    private void loginWechat() {
        initWxApi();

        if (!AppUtils.isWeChatInstalled(this)) {
            ToastUtils.show("请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    /**
     * A missing key makes getString throw, which is caught and printed, leaving the client
     * unchanged; the token and open id are set only when all three values are non-empty.
     */
    public void saveAccessToken(JSONObject jb) {
        try {
            String accessToken = jb.getString("access_token");
            String expires = jb.getString("expires_in");
            String openId = jb.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencentClient.setAccessToken(accessToken, expires);
                tencentClient.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ login
        if (requestCode == 11101) {
            // The SDK parses the result and calls back into uiListener (onComplete, onError or
            // onCancel).
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that started the activity and
        // the extras below would be stale.
        setIntent(intent);
        openId = getIntent().getStringExtra("openId");
        accessToken = getIntent().getStringExtra("accessToken");
        refreshToken = getIntent().getStringExtra("refreshToken");
        scope = getIntent().getStringExtra("scope");
        if (openId != null && accessToken != null) {
            // WeChat sign-in sends empty nickname and avatar strings, unlike the QQ path.
            signIn(2, openId, accessToken, "", "");

        } else {
            ToastUtils.show("微信登录异常");
        }
    }

    /**
     * Non-static inner class, so a subclass needs an enclosing LoginActivity. onComplete rejects a
     * null or empty JSON result with a toast and passes anything else to onLoginSuccess, which
     * does nothing here.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                ToastUtils.show("登录失败");
                return;
            }

            // Assumes the SDK delivers a JSONObject; any other type would throw
            // ClassCastException.
            JSONObject jb = (JSONObject) o;
            if (jb.length() == 0) {
                ToastUtils.show("登录失败");
                return;
            }
            onLoginSuccess(jb);
        }

        protected void onLoginSuccess(JSONObject jb) {
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.logError(uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("登录取消");
        }
    }

    /**
     * Builds a "signin" request with the given type, account and token, and shows progress while
     * it runs. On success it saves the user info, clears PetManager's pets and closes the
     * activity; failures are left to RequestCallback's default handling.
     */
    final void signIn(int loginType, String openId, String accessToken, String nickname, String headImgUrl) {
        LoginReqBean reqBean = new LoginReqBean();
        reqBean.method = "signin";
        reqBean.account = openId;
        reqBean.type = loginType;
        reqBean.token = accessToken;
        reqBean.nickname = nickname;
        reqBean.headimg = headImgUrl;
        HttpManager.subscribeWithProgress(this,
                HttpManager.createService(PayApi.class).login(reqBean),
                new RequestCallback<UsersInfo>() {
                    @Override
                    public void onSuccess(UsersInfo usersInfo) {
                        // A login count of 1 marks a first login, for which the new-user flag,
                        // signup coin and signup pet picture are saved to SpUtils.
                        if (usersInfo.getData().getLogincount() == 1) {
                            SpUtils.put("is_new_user", Boolean.TRUE);
                            SpUtils.put("signup_coin", usersInfo.getData().getSignupcoin());
                            SpUtils.put("first_use_peturl", usersInfo.getData().getSignuppet().getSmallpicurl());
                        }
                        UserInfoManager.getInstance().saveUserInfo(usersInfo);
                        PetManager.getInstance().clearPets();
                        finish();
                    }
                });
    }

    /**
     * Does nothing unless saveAccessToken has given the client a valid session, and in that case
     * no sign-in follows.
     */
    final void fetchQqUserInfo() {
        if (tencentClient != null && tencentClient.isSessionValid()) {
            QqUserInfoListener listener = new QqUserInfoListener(this);
            qqUserInfo = new UserInfo(this, tencentClient.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }
}
