package com.fenlatia.lib_base.ui.contacts.listener;

import android.view.View;

/**
 * The interface Item click listener.
 */
public interface OnItemClickListener<T> {
    /**
     * On item click.
     */
    void onItemClick(View view, int adapterPosition, T item);
}
