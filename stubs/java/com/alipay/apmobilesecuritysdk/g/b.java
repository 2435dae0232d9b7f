/*
 * Stand-in for com.alipay.apmobilesecuritysdk.g.b, the Alipay security SDK's task queue, which
 * the served alipaysdk lacks (the tree holds its worker c): tasks wait in c until the worker
 * thread d drains them.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class b {
    final LinkedList<Runnable> c = new LinkedList<>();
    private Thread d;

    /** Called by the worker c once it has drained the queue: no worker is running any more. */
    static void access$11000(b queue) {
        synchronized (queue) {
            queue.d = null;
        }
    }
}
