// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener of SmartRefreshLayout 1.x
// (not served by any registry): called when a pull-down starts a refresh or a pull-up starts a load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {

    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}
