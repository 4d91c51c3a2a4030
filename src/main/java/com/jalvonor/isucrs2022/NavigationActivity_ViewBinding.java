/*
 * Assigns NavigationActivity's toolbar, remove-account text view and ad image view from the
 * inflated layout. Each lookup fails if the id is missing or the view has another type, and unbind
 * clears none of them.
 */
package com.jalvonor.isucrs2022;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NavigationActivity_ViewBinding implements Unbinder {
    public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textViewRemoveAccount = Utils.findRequiredViewAsType(source, R.id.textViewRemoveAccount, "field 'textViewRemoveAccount'", TextView.class);
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.adImageView, "field 'adImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
