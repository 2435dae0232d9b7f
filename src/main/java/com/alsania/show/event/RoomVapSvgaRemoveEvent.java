/*
 * Asks for a running animation to be removed. REMOVE_ANIM is the only listed type and args are
 * passed unchecked. Lint enforces @Type only at source level.
 */
package com.alsania.show.event;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RoomVapSvgaRemoveEvent {
    public int type;

    public Object[] args;

    public RoomVapSvgaRemoveEvent(@Type int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @IntDef(value = {Type.REMOVE_ANIM})
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // The value is 1, like REMOVE_SVGA and REMOVE_VAP, and no constant 0 is defined here.
        int REMOVE_ANIM = 1;
    }
}
