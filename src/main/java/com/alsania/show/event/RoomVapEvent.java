/*
 * Asks for a VAP animation to be played or removed. type is PLAY_VAP or REMOVE_VAP, and args
 * carries whatever the handler needs, unchecked here.
 */
package com.alsania.show.event;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RoomVapEvent {

    public int type;

    public Object[] args;

    public RoomVapEvent(@Type int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @IntDef(value = {Type.PLAY_VAP, Type.REMOVE_VAP})
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PLAY_VAP = 0;
        int REMOVE_VAP = 1;
    }

}
