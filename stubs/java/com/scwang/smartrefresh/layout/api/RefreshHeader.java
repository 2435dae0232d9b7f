/*
 * Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh; no registry serves that API): a view
 * shown above the content while it is pulled down.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
