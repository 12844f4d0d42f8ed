/*
 * Tests ParadiseFragment inside MainActivity against the stub server. It checks that the list
 * shows the server's topics and their pets, and that a topic's combo icon opens ComboActivity with
 * that bag's pets and price. It also checks that MainActivity still gets ad settings, from the
 * bundled config, when nothing answers at the server address.
 */
package com.sc.scpet.ui.store;

import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.net.HttpManager;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.ComboActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.fragment.ParadiseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ParadiseFragmentTest extends StoreTestBase {

    private static void texts(View view, List<String> out) {
        // Every TextView is collected, hidden or not, depth-first, so the check sees all bound
        // rows.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void theTabListsTheServersTopicsAndTheirPetsAndACombosIconOpensItsBag() throws Exception {
        // PetManager is given the application before MainActivity is built.
        PetManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParadiseFragment).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.rcv);
        List<String> shown = new ArrayList<>();
        until(() -> {
            // A RecyclerView binds rows only on measure and layout. An exact 1080×20000 size makes
            // it bind every row, and this is redone on each poll because the data arrives
            // asynchronously.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            shown.clear();
            texts(list, shown);
            return shown.contains("全部萌宠");
        });
        assertTrue(shown.toString(), shown.contains("热门") && shown.contains("新品"));
        assertTrue(shown.toString(), shown.contains("橘猫") && shown.contains("熊猫") && shown.contains("小黄鸭"));

        // the second topic's combo icon opens combo 2, the server's gift bag 3
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Rows are matched by their topic name, so the tap goes to the 新品 topic's combo icon
            // whatever its position.
            if (name != null && "新品".contentEquals(name.getText())) list.getChildAt(i).findViewById(R.id.iv_combo).performClick();
        }
        Intent combo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComboActivity.class.getName(), combo.getComponent().getClassName());
        ComboActivity page = Robolectric.buildActivity(ComboActivity.class, combo).setup().get();
        TextView pets = page.findViewById(R.id.tv_name);
        // The bag's pet names come from a request, so the test waits until the field is filled.
        until(() -> pets.getText().length() > 0);
        assertEquals("柯基、熊猫、仓鼠", pets.getText().toString());
        assertEquals("¥15.0", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void withTheServerRefusingTheTabTakesTheBundledAdConfig() throws Exception {
        // Port 1 on the loopback address has nothing listening, so every request fails to connect.
        System.setProperty(ApiConfig.PROPERTY_SERVER, "http://127.0.0.1:1/"); // nothing listens there
        // The HTTP client is rebuilt after the property changes, as Session.stop does, so requests
        // use the new address.
        HttpManager.getInstance().initRetrofit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.adSetting != null);
        // These values come from the bundled config, since no server answer could have supplied
        // them.
        assertEquals(1, main.adSetting.getData().getAdv().getSplash().getCanshow());
        assertEquals(1, main.adSetting.getData().getPetgiftbag());
    }
}
