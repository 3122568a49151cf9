package com.fenlatia.lib_base.ui.contacts.listener;

import android.view.View;

/**
 * The interface Item long click listener.
 */
public interface OnItemLongClickListener<T> {
    /**
     * On item long click.
     */
    void onItemLongClick(View view, int adapterPosition, T item);
}
