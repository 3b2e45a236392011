/*
 * Binds the grid view and text view of an AddImageDataActivity to its fields by resource id,
 * casting each view to the field's type; reset sets both fields back to null.
 */
package com.taldabex.westore;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;

public class AddImageDataActivity$$ViewInjector<T extends com.taldabex.westore.AddImageDataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from source,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.myGrid, "field 'myGlv'");
    target.myGlv = (GridView) finder.castView(view, R.id.myGrid, "field 'myGlv'");
    view = finder.findRequiredView(source, R.id.myText, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.myText, "field 'tv'");
  }
  @Override public void reset(T target) {
    target.myGlv = null;
    target.tv = null;
  }
}
