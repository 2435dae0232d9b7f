/*
 * Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh; no registry serves that API): the
 * refresh layout's services for its header and footer.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** Paints the area uncovered behind internal while it is pulled out in backgroundColor. */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);

    /** Closes an opened second floor and springs the layout back. */
    RefreshKernel finishTwoLevel();
}
