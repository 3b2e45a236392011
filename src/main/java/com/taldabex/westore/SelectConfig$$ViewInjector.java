package com.taldabex.westore;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.MyExpandableListView;

public class SelectConfig$$ViewInjector<T extends SelectConfig> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, naming the field in the message.
        view = (View)finder.findRequiredView(source, R.id.elv_options, "field \'elv_options\'");
        target.elv_options = (MyExpandableListView)finder.castView(view, R.id.elv_options, "field \'elv_options\'");
        view = (View)finder.findRequiredView(source, R.id.sv_scrollView, "field \'sv_scrollView\'");
        target.sv_scrollView = (ScrollView)finder.castView(view, R.id.sv_scrollView, "field \'sv_scrollView\'");
        view = (View)finder.findRequiredView(source, R.id.tv_no_package, "field \'tv_no_package\'");
        target.tv_no_package = (TextView)finder.castView(view, R.id.tv_no_package, "field \'tv_no_package\'");
    }

    @Override
    public void reset(T target) {
        // Drops the view references so the views can be released.
        target.elv_options = null;
        target.sv_scrollView = null;
        target.tv_no_package = null;
    }
}
