/*
 * Fills ReviewActivity's rating bar, review text field, send button and toolbar from the inflated
 * layout, failing on a missing id or a wrong view type.
 */
package com.jalvonor.isucrs2022;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ReviewActivity_ViewBinding implements Unbinder {
    public ReviewActivity_ViewBinding(ReviewActivity target, View source) {
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.reviewText = Utils.findRequiredViewAsType(source, R.id.reviewText, "field 'reviewText'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * No fields are cleared here, so the activity keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
