/*
 * Asks for an SVGA animation to be played or removed. type is PLAY_SVGA or REMOVE_SVGA, and args
 * carries whatever the handler needs, unchecked here.
 */
package com.alsania.show.event;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RoomSvgaEvent {

    public int type;

    public Object[] args;

    public RoomSvgaEvent(@Type int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @IntDef(value = {Type.PLAY_SVGA, Type.REMOVE_SVGA})
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PLAY_SVGA = 0;
        int REMOVE_SVGA = 1;
    }

}
