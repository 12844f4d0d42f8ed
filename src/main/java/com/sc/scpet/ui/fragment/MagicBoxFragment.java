/*
 * Builds the magic box screen, with a key progress bar and a column of island views, one per box,
 * all from a single "boxlist" response. loadBoxList is the only loader. It runs from
 * initBundleData, from a tap on the network error view, from onRetry, and from onAdopt, because
 * this fragment is passed to OpenBoxDialog as its adopt listener. Each success rebuilds the
 * islands and replaces every click listener, and the listeners capture that response, so what a
 * tap does follows the last load. Visitors are sent to login first; other taps open the pet
 * detail, an open-box dialog or a choose-one dialog, depending on key count, ownership and today's
 * adoption.
 */
package com.sc.scpet.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.ImageLoader;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.dialog.AdoptRuleDialog;
import com.sc.scpet.ui.dialog.ChooseOneBoxDialog;
import com.sc.scpet.ui.dialog.OpenBoxDialog;
import com.sc.scpet.ui.model.MagicBoxListRespBean;
import com.sc.scpet.ui.model.MagicBoxReqBean;
import com.sc.scpet.ui.view.ImageViewProgress;

import api.PayApi;

import listener.OnAdoptListener;
import listener.RetryListener;

public class MagicBoxFragment extends LazyBaseFragment implements RetryListener, OnAdoptListener {
    LinearLayout islandContainer;
    ImageView adoptRuleView;
    NestedScrollView scrollView;
    View netExceptionView;
    private ImageViewProgress progressView;
    private ImageView textView;

    public static MagicBoxFragment newInstance() {
        return new MagicBoxFragment();
    }

    /**
     * On failure the scroll view is hidden and the network error view shown; a success swaps them
     * back before filling in the data.
     */
    private void loadBoxList() {
        HttpManager.subscribe(
                HttpManager.createService(PayApi.class)
                        .requestMagicBox(new MagicBoxReqBean("boxlist")),
                new RequestCallback<String>() {

                    @Override
                    public boolean onCodeError(String code, String msg) {
                        scrollView.setVisibility(View.GONE);
                        netExceptionView.setVisibility(View.VISIBLE);
                        return super.onCodeError(code, msg);
                    }

                    @Override
                    public boolean onException(String errorMsg, Throwable e) {
                        scrollView.setVisibility(View.GONE);
                        netExceptionView.setVisibility(View.VISIBLE);
                        return super.onException(errorMsg, e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        MagicBoxListRespBean respBean = new Gson().fromJson(result, MagicBoxListRespBean.class);
                        scrollView.setVisibility(View.VISIBLE);
                        netExceptionView.setVisibility(View.GONE);
                        progressView.setMaxProgress(respBean.getData().getKeymax());
                        progressView.setProgress(respBean.getData().getKeynum());
                        // Keys are complete when keynum equals keymax, e.g. 5 of 5; then the
                        // caption shows the open-box text, otherwise the get-key text.
                        if (respBean.getData().getKeynum() == respBean.getData().getKeymax()) {
                            textView.setImageResource(R.mipmap.ic_box_openbox_text);
                        } else {
                            textView.setImageResource(R.mipmap.ic_box_getkey_text);
                        }
                        // The caption image forwards its tap to the progress bar, so both share
                        // one handler.
                        textView.setOnClickListener(v -> {
                            progressView.performClick();
                        });
                        progressView.setOnClickListener(v -> {
                            // A true result means a visitor was sent to login, so nothing else
                            // happens.
                            if (LoginHelper.redirectToLoginIfVisitor()) {
                                return;
                            }
                            // With full keys, isadopt 1 shows a toast saying today's adoption is
                            // used, and otherwise ChooseOneBoxDialog opens. With keys missing,
                            // OpenBoxDialog opens with a null box because no island was picked.
                            if (respBean.getData().getKeynum() == respBean.getData().getKeymax()) {
                                if (respBean.getData().getIsadopt() == 1) {
                                    ToastUtils.show("今日已领养,明日再来");
                                } else {
                                    new ChooseOneBoxDialog(activity).show();
                                }
                            } else {
                                new OpenBoxDialog(activity, progressView, respBean.getData(), null, MagicBoxFragment.this).show();
                            }
                        });
                        // Old islands are removed first so that repeated loads do not stack
                        // duplicates.
                        islandContainer.removeAllViews();
                        for (int i = 0; i < respBean.getData().getBoxarr().size(); i++) {
                            MagicBoxListRespBean.DataBean.BoxarrBean bean = respBean.getData().getBoxarr().get(i);
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_box_island, null);
                            ConstraintLayout root = view.findViewById(R.id.cl_root);
                            ImageView islandImage = view.findViewById(R.id.iv_island);
                            ImageView headImage = view.findViewById(R.id.iv_head);
                            ImageView boxImage = view.findViewById(R.id.iv_box);

                            // Tag 1 marks an island whose box is already owned
                            islandImage.setTag(0);
                            // Scans the owned box ids for this box. On a match the tag becomes 1,
                            // the box shows open, the head loads the pet picture and the scan
                            // stops. Each id that does not match before that sets the closed box
                            // and question mark, which a later match overwrites. With an empty
                            // owned list neither branch runs and the item layout's own images
                            // stay.
                            for (int index = 0; index < respBean.getData().getOwnboxlist().size(); ++index) {
                                if (bean.getBoxid().equals(respBean.getData().getOwnboxlist().get(index))) {
                                    islandImage.setTag(1);
                                    boxImage.setImageResource(R.mipmap.ic_box_open);
                                    ImageLoader.loadUrlWithPlaceholder(getContext(), bean.getPet().getSmallpicurl(), R.drawable.shape_rect_f6f6f6, headImage);
                                    break;
                                }
                                boxImage.setImageResource(R.mipmap.ic_box_close);
                                headImage.setImageResource(R.mipmap.ic_box_question);
                            }

                            // The islands zigzag. Index 0 and 3 sit left with a 20dp left margin,
                            // and 1 and 4 sit right with a 20dp right margin, pulled up 150dp.
                            // Index 2 and any later index are centred and pulled up 40dp, as is
                            // index 3.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            switch (i) {
                                case 0:
                                case 3:
                                    params.gravity = Gravity.LEFT;
                                    params.leftMargin = ScreenUtils.dp2px(20f);
                                    if (i == 3) {
                                        params.topMargin = -ScreenUtils.dp2px(40);
                                    }
                                    break;
                                case 1:
                                case 4:
                                    params.gravity = Gravity.RIGHT;
                                    params.rightMargin = ScreenUtils.dp2px(20f);
                                    params.topMargin = -ScreenUtils.dp2px(150);
                                    break;
                                default:
                                    params.gravity = Gravity.CENTER_HORIZONTAL;
                                    params.topMargin = -ScreenUtils.dp2px(40);
                                    break;
                            }
                            root.setLayoutParams(params);

                            islandContainer.addView(view);

                            // Indices 0 to 3 each get their own island image; index 4 and beyond
                            // all reuse the fifth.
                            switch (i) {
                                case 0:
                                    islandImage.setImageResource(R.mipmap.ic_island1);
                                    break;
                                case 1:
                                    islandImage.setImageResource(R.mipmap.ic_island2);
                                    break;
                                case 2:
                                    islandImage.setImageResource(R.mipmap.ic_island3);
                                    break;
                                case 3:
                                    islandImage.setImageResource(R.mipmap.ic_island4);
                                    break;
                                default:
                                    islandImage.setImageResource(R.mipmap.ic_island5);
                                    break;
                            }

                            view.setOnClickListener(v -> {
                                //如果未登录去登录界面
                                if (LoginHelper.redirectToLoginIfVisitor()) {
                                    return;
                                }
                                // The tag from the ownership scan decides. An owned box opens the
                                // pet detail. Otherwise, full keys with isadopt 1 show the
                                // already-adopted toast, and anything else opens OpenBoxDialog for
                                // this box.
                                if (((Integer) islandImage.getTag()) == 1) {
                                    PetDetailActivity.launch(bean.getPet());
                                } else {
                                    if (respBean.getData().getKeynum() == respBean.getData().getKeymax() && respBean.getData().getIsadopt() == 1) {
                                        ToastUtils.show("今日已领养,明日再来");
                                    } else {
                                        new OpenBoxDialog(activity, progressView, respBean.getData(), bean, MagicBoxFragment.this).show();
                                    }
                                }
                            });
                        }
                    }
                });
    }


    private void showAdoptRule(View view) {
        // Opens the adoption rule dialog when the rule icon is tapped.
        new AdoptRuleDialog(activity).show();
    }

    private void onRetryClick(View view) {
        // initBundleData ignores its bundle and only calls loadBoxList, so passing null just
        // reloads the screen.
        initBundleData(null);
    }

    @Override
    public void onRetry() {
        // Reloads so that keys, ownership and the captured listeners reflect the server after a
        // retry.
        loadBoxList();
    }

    @Override
    public void onAdopt() {
        // After an adoption the list reloads, so the new owned box and isadopt value reach the
        // freshly captured listeners.
        loadBoxList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_magic_box;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        loadBoxList();
    }

    @Override
    protected void initListeners() {
        // Both views are looked up in initViews, which must have run before this.
        adoptRuleView.setOnClickListener(view -> showAdoptRule(view));
        netExceptionView.setOnClickListener(view -> onRetryClick(view));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Looks up every view that loadBoxList and initListeners later use.
        islandContainer = findView(R.id.ll_islands);
        adoptRuleView = findView(R.id.iv_adopt_rule);
        scrollView = findView(R.id.sv);
        progressView = findView(R.id.iv_pb);
        textView = findView(R.id.iv_text);
        netExceptionView = findView(R.id.view_net_exception);
    }

}
