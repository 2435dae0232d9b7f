/*
 * Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh; no registry serves that API): asked
 * when a TwoLevelHeader is released past its floor; true opens the second floor.
 */
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
