/*
 * Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh; no registry serves that API): makes
 * the footer of every refresh layout that declares none.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
