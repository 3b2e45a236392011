/*
 * Binds three views of OrderFormCarListActivity by id to its fields. inject looks each one up as
 * required, casts it to the field's type and assigns it, while reset sets the same three fields
 * back to null. The quoted field names label the lookup in any error it raises.
 */
package com.taldabex.dealer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderFormCarListActivity$$ViewInjector<T extends OrderFormCarListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indent_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.indent_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.order_no, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.order_no, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.baiye, "field 'baiye'");
        target.baiye = finder.castView(view, R.id.baiye, "field 'baiye'");
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
        target.linearLayout = null;
        target.baiye = null;
    }
}
