/*
 * Checks search on SearchActivity. An empty word is refused with a toast, while " 柯基 " with
 * surrounding spaces still brings back a list whose first item bears that name.
 */
package com.sc.scpet.ui.store;

import static com.sc.scpet.ui.fragment.Session.tap;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.scpet.R;
import com.sc.scpet.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends StoreTestBase {

    @Test
    public void findsAPetByNameAndRefusesAnEmptyWord() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv);

        tap(activity.findViewById(R.id.tv_search));
        assertEquals("请先输入宠物名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et)).setText(" 柯基 ");
        tap(activity.findViewById(R.id.tv_search));
        // Waits for more than two adapter items before laying the list out.
        until(() -> list.getAdapter().getItemCount() > 2);
        // Passing 0 for both specs measures with UNSPECIFIED mode, then the layout creates the
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // findViewById returns the first matching view in the tree, which is the first row's name.
        TextView name = list.findViewById(R.id.tv_pet_name);
        assertEquals("柯基", name.getText().toString());
    }
}
