/*
 * Sets text whose image spans may hold shared animated GIF drawables (RefreshableDrawable), and
 * registers the TextView with them so that every new frame redraws it; the drawables of the text
 * shown before are released.
 */
package chat.utils.span;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import chat.Emoji.SJEmoji.bean.RefreshableDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class GifTextUtil {

    /**
     * Keys are weak, so an entry goes away once its TextView is collected; Redraw holds the view
     * only through a WeakReference, because a strong reference from the value would keep the key
     * alive. WeakHashMap is not synchronized, so calls belong on the main thread, where setText
     * must run anyway.
     */
    private static final WeakHashMap<TextView, Redraw> REDRAWS = new WeakHashMap<>();

    private static class Redraw implements Drawable.Callback {
        final WeakReference<TextView> textView;
        final List<RefreshableDrawable> drawables = new ArrayList<>();

        Redraw(TextView textView) {
            this.textView = new WeakReference<>(textView);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            TextView view = textView.get();
            if (view != null) {
                view.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            TextView view = textView.get();
            if (view != null) {
                // when is an absolute uptime in milliseconds and postDelayed wants a delay: a when
                // of 1050 at uptime 1000 posts the next frame in 50 ms.
                view.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            TextView view = textView.get();
            if (view != null) {
                view.removeCallbacks(what);
            }
        }
    }

    public static void setTextWithReuseDrawable(TextView textView, CharSequence text) {
        Redraw redraw = REDRAWS.get(textView);
        // Detach the drawables of the old text first, so their frames stop redrawing this view;
        // the Redraw itself is kept and reused.
        if (redraw != null) {
            for (RefreshableDrawable drawable : redraw.drawables) {
                drawable.removeCallback(redraw);
            }
            redraw.drawables.clear();
        } else {
            redraw = new Redraw(textView);
            REDRAWS.put(textView, redraw);
        }
        textView.setText(text);
        if (text instanceof Spanned) {
            for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
                Drawable drawable = span.getDrawable();
                // Only RefreshableDrawables that report canRefresh are attached and remembered, so
                // the next call for this view can detach them; other image spans draw as usual.
                if (drawable instanceof RefreshableDrawable && ((RefreshableDrawable) drawable).canRefresh()) {
                    ((RefreshableDrawable) drawable).addCallback(redraw);
                    redraw.drawables.add((RefreshableDrawable) drawable);
                }
            }
        }
    }
}
