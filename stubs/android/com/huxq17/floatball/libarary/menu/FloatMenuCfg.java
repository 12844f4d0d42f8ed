// Stand-in for FloatBall's menu settings (com.huxq17.floatball.libarary.menu.FloatMenuCfg), a floating menu
// library no registry serves: the menu's width and its height (= the size of one item), in pixels.
package com.huxq17.floatball.libarary.menu;

public class FloatMenuCfg {
    public final int size;
    public final int itemSize;

    public FloatMenuCfg(int size, int itemSize) {
        this.size = size;
        this.itemSize = itemSize;
    }
}
