package floatmenu;

import android.content.Context;

import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.menu.FloatMenu;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pet's double-tap menu: FloatBall's menu without its ball, shown at (posX, posY), the
 * pet's position. Items are collected with addMenuItem and handed to the menu by build().
 */
public class FloatBallController {

    public int posX, posY;
    private final FloatMenu menu;
    private final List<MenuItem> menuItems = new ArrayList<>();

    public FloatBallController(Context context, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        menu = new FloatMenu(context, menuCfg);
    }

    public FloatBallController addMenuItem(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    public void clearMenuItems() {
        menuItems.clear();
    }

    public void build() {
        menu.clearItems();
        for (MenuItem item : menuItems) {
            menu.addItem(item);
        }
    }

    public void showMenu() {
        menu.show(posX, posY);
    }

    public void hideMenu() {
        menu.hide();
    }

    public boolean isMenuShowing() {
        return menu.isShowing();
    }
}
