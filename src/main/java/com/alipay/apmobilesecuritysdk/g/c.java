/*
 * Runs queued tasks for its b: at default thread priority it takes tasks from the front of a.c
 * until empty, skips nulls, stops quietly on any exception, and finally calls b.access$11000(a).
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c implements Runnable {
    final b a;

    c(b taskQueue) {
        this.a = taskQueue;
    }

    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // Drain the owner's queue until it is empty
            while (!a.c.isEmpty()){
                Runnable task = a.c.pollFirst();
                if (task != null) {
                    task.run();
                }
            }
        } catch(Exception ignored) {}
        finally {
            b.access$11000(a);
        }
    }
}
