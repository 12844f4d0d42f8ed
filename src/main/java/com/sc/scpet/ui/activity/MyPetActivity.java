/*
 * Shows the user's pets in four pages with a TabLayout of custom tab views. start opens the screen
 * on a given page through the "params1" extra. initViewPager builds the pages, links the tabs,
 * styles the first selected tab by hand, and then keeps the styles in step through a selection
 * listener. A PatchRefreshEvent from the EventBus jumps back to the first page and reloads its
 * list.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.commonutils.activity.ActivityStack;
import com.google.android.material.tabs.TabLayout;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.fragment.ChipFragment;
import com.sc.scpet.ui.fragment.CollectionFragment;
import com.sc.scpet.ui.fragment.OwnFragment;
import com.sc.scpet.ui.fragment.ShowFragment;
import com.sc.scpet.ui.model.PatchRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.annotation.NonNull;

public class MyPetActivity extends PetBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int currentTabIndex;
    /**
     * Titles in tab order, where index i labels page i, so this array and fragmentList must keep
     * the same length and order.
     */
    private String[] tabItems = {"我拥有的", "宠物秀台", "碎片", "收藏"};
    List<Fragment> fragmentList = new ArrayList<>();


    private void initViewPager() {
        currentTabIndex = getIntent().getIntExtra("params1", 0);
        fragmentList.add(new OwnFragment());
        fragmentList.add(new ShowFragment());
        fragmentList.add(new ChipFragment());
        fragmentList.add(new CollectionFragment());
        //设置缓存页尾页之间除外的页数
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, while the others
        // stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the FragmentManager may return a restored instance instead of
                // the one from getItem; storing it back keeps fragmentList pointing at the
                // attached fragment, which onPatchRefresh casts and calls.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragmentList.set(position, fragment);
                return fragment;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // requireNonNull throws when params1 is outside 0 to 3, because getTabAt then returns
        // null.
        TabLayout.Tab tab = tabLayout.getTabAt(currentTabIndex);
        Objects.requireNonNull(tab).select();
        // Custom views replace the default tab labels. The selected index is styled here because
        // the listener below is added after the first select and never sees it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_my_pet_tab, null);
            ImageView iconImage = view.findViewById(R.id.iv);
            TextView iconText = view.findViewById(R.id.tv);
            if (i == currentTabIndex) { //初始化被选中的条目
                iconImage.setImageResource(R.mipmap.ic_my_pet_tab_sel);
                iconText.setTextColor(ContextCompat.getColor(this, R.color.white));

            }
            iconText.setText(tabItems[i]);
            TabLayout.Tab tab_icon = tabLayout.getTabAt(i);
            Objects.requireNonNull(tab_icon).setCustomView(view);
        }
        // Selecting a tab swaps its style and moves the pager; unselecting restores the normal
        // look.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applySelectedTabStyle(tab);
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                resetTabStyle(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Assumes the tab carries the custom view set in initViewPager; each of its two child views
     * must exist.
     */
    private void resetTabStyle(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        ImageView iv = customView.findViewById(R.id.iv);
        TextView tv = customView.findViewById(R.id.tv);
        iv.setImageResource(R.mipmap.ic_my_pet_tab_nor);
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_813900));

    }

    /**
     * Mirrors resetTabStyle with the selected image and white text, using the same custom view
     * layout.
     */
    private void applySelectedTabStyle(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        ImageView iv = customView.findViewById(R.id.iv);
        TextView tv = customView.findViewById(R.id.tv);
        iv.setImageResource(R.mipmap.ic_my_pet_tab_sel);
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));

    }

    /**
     * Uses the activity at the top of ActivityStack both as the intent context and as the
     * launcher, so one must be on the stack.
     */
    public static void start(int currentTabIndex) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), MyPetActivity.class);
        intent.putExtra("params1", currentTabIndex);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createCloseAction(), "我的宠物");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_pet);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // Registered before the pages are built; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatchRefresh(PatchRefreshEvent event) {
        // Casts index 0 to OwnFragment, which instantiateItem keeps pointing at the attached
        // instance.
        viewPager.setCurrentItem(0);
        OwnFragment fragment = (OwnFragment) fragmentList.get(0);
        fragment.refreshList();
    }
}
