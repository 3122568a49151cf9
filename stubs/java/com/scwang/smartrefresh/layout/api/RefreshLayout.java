// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the layout as the listeners see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();
}
