/*
 * One line of the error log: severity, message, source file and function, with its time.
 */
package com.netease.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ErrorLogEvent {
    private final int severity;
    private final String log, file, function;
    private final long time = System.currentTimeMillis();

    public ErrorLogEvent(int severity, String log, String file, String function) {
        this.severity = severity;
        this.log = log;
        this.file = file;
        this.function = function;
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)) + " [" + severity + "] "
                + file + " " + function + ": " + log;
    }
}
