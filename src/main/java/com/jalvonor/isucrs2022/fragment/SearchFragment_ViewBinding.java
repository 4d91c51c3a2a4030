/*
 * Fills SearchFragment's searchEditText and recyclerView from its inflated layout when
 * ButterKnife.bind(this, view) runs in onCreateView. The constructor throws if either id is
 * missing or has the wrong view type.
 */
package com.jalvonor.isucrs2022.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.jalvonor.isucrs2022.R;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can null the same fragment's fields.
   */
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Clears the bound views, so the fragment lets go of its destroyed view.
   */
  @Override
  public void unbind() {
    target.searchEditText = null;
    target.recyclerView = null;
  }
}
