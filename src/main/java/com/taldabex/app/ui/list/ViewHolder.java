/*
 * Caches child-view lookups for a list item in the item view's tag, as a SparseArray keyed by view
 * id, so repeated get calls for the same id skip findViewById.
 */
package com.taldabex.app.ui.list;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view of an adapter's item view and caches the lookup in the item view's tag.
 * When the tag already holds something else (an adapter's own holder), it just looks the view up.
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        // A tag that is not a SparseArray belongs to other code and is left untouched; every call
        // then falls back to a plain lookup.
        if (tag != null && !(tag instanceof SparseArray)) {
            return (T) view.findViewById(id);
        }
        SparseArray<View> viewHolder = (SparseArray<View>) tag;
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // An id that finds no view is looked up again on every call, because the stored null reads
        // back as null.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
