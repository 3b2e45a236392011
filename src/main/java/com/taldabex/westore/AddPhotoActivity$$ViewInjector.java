/*
 * Binds AddPhotoActivity's grid field to the add_photo_gridview view when ButterKnife injects the
 * activity, and sets it back to null on reset.
 */
package com.taldabex.westore;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;

public class AddPhotoActivity$$ViewInjector<T extends com.taldabex.westore.AddPhotoActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails if the layout lacks this id; the quoted field name is used in
        // that failure message.
        view = finder.findRequiredView(source, R.id.add_photo_gridview, "field 'gv'");
        target.gv = finder.castView(view, R.id.add_photo_gridview, "field 'gv'");
    }

    @Override
    public void reset(T target) {
        target.gv = null;
    }
}
