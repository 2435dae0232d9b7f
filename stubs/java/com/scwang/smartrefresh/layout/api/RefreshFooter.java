/*
 * Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh; no registry serves that API): a view
 * shown below the content while it is pulled up; it is told when there is no more data to load.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
