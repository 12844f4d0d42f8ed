/*
 * Exercises LRecyclerView with a two-item CommonAdapter and a LoadingListener that counts calls.
 * setUp builds a fresh list for each test, and layout() measures and lays it out so that items get
 * bound. The tests then check adapter positions with headers, how refresh guards against re-entry,
 * and how load-more stops once no more data is set.
 */
package com.common.commonutils.lrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.R;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list behind every paged screen: refresh, load-more and no-more states, and item positions. */
@RunWith(RobolectricTestRunner.class)
public class LRecyclerViewTest {

    private LRecyclerView list;
    private final List<Integer> convertPositions = new ArrayList<>();
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        list = new LRecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // convert records each position it is given, so the tests see the offsets that headers
        // add.
        list.setAdapter(new CommonAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(android.R.id.text1, s);
                convertPositions.add(position);
            }
        });
        list.setLoadingListener(new LRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    /**
     * A fixed 480 by 2000 px layout, tall enough to bind both items in one pass.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void itemPositionsCountTheRefreshHeaderAndHeaderViews() {
        layout();
        // Positions count the refresh header at 0, so items a and b are converted at 1 and 2.
        assertEquals(Arrays.asList(1, 2), convertPositions);
        // refresh header + 2 items + load-more footer
        assertEquals(4, list.getAdapter().getItemCount());

        convertPositions.clear();
        list.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        layout();
        // An added header view shifts both items one further, to 2 and 3.
        assertEquals(Arrays.asList(2, 3), convertPositions);

        list.removeHeaderView(0);
        list.setLoadingMoreEnabled(false);
        // With no header view and no load-more footer, 3 rows remain: the refresh header and the 2
        // items.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshRunsOnceUntilCompleteAndOnlyWhenPullRefreshIsEnabled() {
        list.refresh();
        // A second refresh before refreshComplete is ignored, so the count stays at 1.
        list.refresh();
        assertEquals(1, refreshes);
        list.refreshComplete();
        list.refresh();
        assertEquals(2, refreshes);
        list.refreshComplete();

        list.setPullRefreshEnabled(false);
        list.refresh();
        assertEquals(2, refreshes);
        // forceRefresh runs even while pull refresh is off.
        list.forceRefresh();
        assertEquals(3, refreshes);
    }

    @Test
    public void reachingTheEndLoadsMoreUntilNoMore() {
        layout();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second idle state comes while the first load is still open, so only one load starts.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        list.loadMoreComplete();
        list.setNoMore(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // After setNoMore, reaching the end no longer loads.
        assertEquals(1, loads);
        layout();
        // The footer's no-more row shows after the next layout.
        View noMore = list.findViewById(R.id.rl_no_more_data);
        assertEquals(View.VISIBLE, noMore.getVisibility());

        // a finished refresh (a new first page) allows loading again
        list.refresh();
        list.refreshComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }
}
