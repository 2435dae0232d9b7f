/*
 * Base of a diagnosis task: doTask runs the task's Runnable (which starts its own background work),
 * and updateResultRunnable appends a piece of output to the result view when posted to it.
 */
package com.alsania.Task;

import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseTask {
    protected ArrayList<String> urls;
    protected TextView resultTextView;

    public BaseTask(ArrayList<String> urls, TextView resultTextView) {
        this.urls = urls;
        this.resultTextView = resultTextView;
    }

    public abstract Runnable getExecRunnable();

    public void doTask() {
        getExecRunnable().run();
    }

    /**
     * 把一段结果追加到结果框
     */
    public class updateResultRunnable implements Runnable {
        private final String result;

        public updateResultRunnable(String result) {
            this.result = result;
        }

        @Override
        public void run() {
            resultTextView.append(result);
        }
    }
}
