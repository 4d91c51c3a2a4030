/*
 * Assigns a MenuItemView's title and image fields by looking up their ids in the source view,
 * which is the wiring the ButterKnife annotations on that class describe; unbind does nothing.
 */
package com.jalvonor.isucrs2022.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonor.isucrs2022.R;

public class MenuItemView_ViewBinding implements Unbinder {
  public MenuItemView_ViewBinding(MenuItemView view, View source) {
    view.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    view.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
