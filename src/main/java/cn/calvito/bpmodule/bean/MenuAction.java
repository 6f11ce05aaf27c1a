/*
 * Pairs a menu item id, fixed at construction and read through getMenuId, with an abstract handler
 * that subclasses implement for clicks on that item.
 */
package cn.calvito.bpmodule.bean;

import android.view.MenuItem;

public abstract class MenuAction {
    private int menuId;

    public MenuAction(int menuId, int []targetVersion) {
        this.menuId = menuId;
    }

    public abstract void onMenuItemClick(MenuItem item);
    public int getMenuId(){
        return menuId;
    }
}
