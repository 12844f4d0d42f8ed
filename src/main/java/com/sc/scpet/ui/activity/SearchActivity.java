/*
 * Searches pets by name and shows paged results in a three-column grid with pull-to-refresh and
 * load-more, where each tile opens the pet's detail screen. The keyboard search action and the
 * search button both check that the trimmed input is not empty and then call forceRefresh.
 * onRefresh and onLoadMore set the inherited page offset and run requestSearch, which sends the
 * current text with page as begin and pageSize as num. Results build up in results and are cleared
 * on page 1, and a failed load-more rolls page back. A text watcher rewrites the input through
 * TextFilter whenever filtering changes it.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.ListUtils;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.lrecyclerview.LRecyclerView;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.ToastUtils;
import com.common.commonutils.widget.edittext.ClearableEditText;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.SearchRespBean;

import api.PayApi;

import filter.TextFilter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends PetBaseActivity implements LRecyclerView.LoadingListener {
    private ImageView backButton;
    private ClearableEditText searchInput;
    private TextView searchButton;
    private LRecyclerView recyclerView;
    private View noDataView;
    private View netExceptionView;
    private CommonAdapter<PetBean> adapter;
    private List<PetBean> results = new ArrayList<>();

    /**
     * Returns true only for the keyboard search action, which marks it as handled. Any other
     * action returns false and gets default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                ToastUtils.show("请先输入宠物名称");
            } else {
                recyclerView.forceRefresh();
            }
            return true;
        }
        return false;
    }

    private void requestSearch() {
        ParadiseReqBean reqBean = new ParadiseReqBean("search");
        // The raw text is sent untrimmed, although the emptiness checks trim it.
        reqBean.word = searchInput.getText().toString();
        // begin is an offset: 1 for a refresh, then 1 + pageSize, 1 + 2 * pageSize and so on for
        // each load-more.
        reqBean.begin = page;
        reqBean.num = pageSize;
        RequestCallback requestCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                SearchRespBean respBean = new Gson().fromJson(json,SearchRespBean.class);
                // Page 1 means a new search or a refresh, so earlier results are dropped first.
                if (page == 1) {
                    results.clear();
                }
                results.addAll(respBean.getData());
                adapter.notifyDataSetChanged();
                // The toast shows for any empty batch, including a load-more that runs past the
                // last result.
                if (ListUtils.isEmpty(respBean.getData())) {
                    ToastUtils.show("：(  没找到您想要的宠物");
                }
                updateLRecyclerState(recyclerView, respBean.getData(), noDataView, netExceptionView);
            }

            @Override
            public boolean onCodeError(String code, String msg) {
                updateLRecyclerStateWithClick(recyclerView, results, noDataView, netExceptionView, true);
                // Undoes the load-more step, for example an offset of 21 with pageSize 20 goes
                // back to 1. A failed refresh stays at 1.
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onCodeError(code, msg);
            }

            @Override
            public boolean onException(String errorMsg, Throwable e) {
                updateLRecyclerStateWithClick(recyclerView, results, noDataView, netExceptionView, true);
                if (page > 1) {
                    page -= pageSize;
                }
                return super.onException(errorMsg, e);
            }
        };
        HttpManager.subscribe(HttpManager.createService(PayApi.class).paradiseRequest(reqBean), requestCallback);
    }

    private void initAdapter() {
        adapter = new CommonAdapter<PetBean>(this, R.layout.item_own, results) {
            @Override
            protected void convert(ViewHolder holder, PetBean petBean, int position) {
                // Pay type 0 or 1 shows no badge, 2 shows the free-time badge and 3 shows the VIP
                // badge.
                if (petBean.getPaytype() == 0 || petBean.getPaytype() == 1) {
                    holder.setDrawableResource(R.id.tv_pet_type, 0);
                } else if (petBean.getPaytype() == 2) {
                    holder.setDrawableResource(R.id.tv_pet_type, R.mipmap.ic_pettype_freetime);
                } else if (petBean.getPaytype() == 3) {
                    holder.setDrawableResource(R.id.tv_pet_type, R.mipmap.ic_pettype_vip);
                }
                holder.setText(R.id.tv_pet_name, petBean.getPetname());
                if (!TextUtils.isEmpty(petBean.getGifurl())) {
                    ImageLoader.loadGifUrl(petBean.getGifurl(), ((ImageView) holder.getView(R.id.iv_pet)));
                } else {
                    ImageLoader.loadUrl(petBean.getSmallpicurl(), ((ImageView) holder.getView(R.id.iv_pet)));
                }
                // The listener is set again on every bind, so it captures the PetBean at the
                // current position.
                holder.getConvertView().setOnClickListener(v -> onItemClick(petBean, v));
            }

            private void onItemClick(PetBean petBean, View v) {
                PetDetailActivity.launch(petBean);
            }
        };
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input is left alone. Otherwise the filtered text replaces the input only
                // when it differs from the trimmed text. Because setText calls this watcher again,
                // the repeat stops once filtering returns the same text as the trimmed input.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    String newStr = TextFilter.filter(s.toString());
                    if (!s.toString().trim().equals(newStr)) {
                        searchInput.setText(newStr);
                        // setText moves the cursor, so it is placed back at the end of the new
                        // text.
                        searchInput.setSelection(newStr.length());
                    }
                }
            }
        });
        // The keyboard search key runs the same check as the search button.
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        searchInput = findViewById(R.id.et);
        searchButton = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.rcv);
        noDataView = findView(R.id.view_no_data);
        netExceptionView = findView(R.id.view_net_exception);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            ToastUtils.show("请先输入宠物名称");
        } else {
            recyclerView.forceRefresh();
        }
    }

    /**
     * initViews must run first because initAdapter and bindListeners use the fields it sets.
     * Nothing is loaded until the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);

        initViews();
        initAdapter();
        bindListeners();
    }


    @Override
    public void onLoadMore() {
        // Advances the offset by one page before requesting. The failure callbacks undo this step.
        page += pageSize;
        requestSearch();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestSearch();
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        // Returns null instead of a TitleConfig. This layout has its own back button, iv_back,
        // which finishes the screen.
        return null;
    }
}
