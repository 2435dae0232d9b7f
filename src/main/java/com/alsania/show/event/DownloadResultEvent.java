/*
 * Carries an int type and untyped args. @Type lets lint flag any constant other than RESULT, but
 * at run time any int is accepted; RESULT reuses 0 without clashing, since each class has its own
 * type.
 */
package com.alsania.show.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadResultEvent {

    public int type;

    public Object[] args;

    public DownloadResultEvent(@Type int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @IntDef(value = {Type.RESULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int RESULT = 0;
    }

}
