/*
 * Shows a popup menu, inflated from a given resource and anchored to a view, and can hide one
 * item. Item clicks are forwarded to a callback the caller sets. A new PopupMenu is built on each
 * showMenu call, and the hidden item is applied at that moment. Call hideButton before showMenu
 * for it to take effect.
 */
package com.talmelin.pixel.pllib.lib.util;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BarMenu implements PopupMenu.OnMenuItemClickListener{
    private PopupMenu popupMenu;
    private Context context;
    private int menuInflate;
    /**
     * Id of the menu item to hide; 0 means hide nothing.
     */
    private int hideTb;

    private OnItemClick onItemClick = null;

    public BarMenu(Context context, int menuInflate){
        this.context = context;
        this.menuInflate = menuInflate;
    }

    public void showMenu(View v) {

        popupMenu = new PopupMenu(context, v);
        popupMenu.inflate(menuInflate);

        if(hideTb != 0) {
            popupMenu.getMenu().findItem(hideTb).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(this);

        // Uses reflection on the platform's internal popup helper to force icons to show beside
        // item titles. If the field or method is not found, the exception is printed and the menu
        // shows without icons.
        try {
            Field mFieldPopup = popupMenu.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popupMenu);
            Class<?> mPopupClass = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method mMethodSetForceIcons = mPopupClass.getDeclaredMethod("setForceShowIcon", boolean.class);
            mMethodSetForceIcons.setAccessible(true);
            mMethodSetForceIcons.invoke(mPopup, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        popupMenu.show();

    }

    public void hideButton(int id){
        hideTb = id;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (onItemClick != null){
            return onItemClick.onItemClick(item, item.getItemId());
        }
        return false;
    }
    
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        public boolean onItemClick(MenuItem item, int id);
    }
}
