// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.x (not served
// by any registry): the layout as handed to OnRefreshLoadmoreListener; SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();

    boolean isRefreshing();

    boolean isLoading();
}
