/*
 * Carries an int type and untyped args. @Type lets lint flag any constant other than PROGRESS, but
 * at run time any int is accepted and args go unchecked.
 */
package com.alsania.show.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadProgressEvent {

    public int type;

    public Object[] args;

    public DownloadProgressEvent(@Type int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @IntDef(value = {Type.PROGRESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PROGRESS = 0;
    }

}
