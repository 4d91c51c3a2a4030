/*
 * Looks up the toolbar and recyclerView in the inflated view and stores them on MenuActivity,
 * failing if either id is absent or has another type; unbind releases nothing.
 */
package com.jalvonor.isucrs2022;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MenuActivity_ViewBinding implements Unbinder {

    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
