/*
 * Minimal view contract that lets a presenter reach the view's Android Context through getContext.
 */
package com.media.bytedeffect.welcom;

import android.content.Context;

public interface IView {

    Context getContext();
}
