/*
 * Carries an int type and untyped args. @Type lets lint flag any constant other than UPDATE, but
 * at run time any int is accepted.
 */
package com.alsania.show.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResourceUpdateEvent {

    public int type;

    public Object[] args;

    public ResourceUpdateEvent(@Type int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @IntDef(value = {Type.UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int UPDATE = 0;
    }

}
