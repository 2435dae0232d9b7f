/*
 * Keeps app-wide media settings in one lazily created instance. setMediaContext stores the
 * Application, the license path and a flag, and setMediaTopMargin writes a shared value into
 * MediaScreenUtil. initMedia passes the app id and sign to ZGManager's shared instance.
 * getApplicationContext returns null until setMediaContext has run.
 */
package com;

import android.app.Application;

import com.media.zego.common.ZGManager;
import com.utils.MediaScreenUtil;

public class MediaEngine {

    private Application application;
    private static MediaEngine engine = null;
    public boolean isHongRenOrElbeDex = false;

    public static String LICENSE_PATH = null;

    private MediaEngine() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static MediaEngine getInstance() {
        if (engine == null) {
            engine = new MediaEngine();
        }
        return engine;
    }

    public Application getApplicationContext() {
        return application;
    }

    public void setMediaTopMargin(final float marginPercentage) {
        MediaScreenUtil.topMarginPercent = marginPercentage;
    }

    public void setMediaContext(final Application application, final String licensePath, final boolean isHongRenOrElbeDex) {
        this.application = application;
        // LICENSE_PATH is static, so this write sets the path for every caller, not only this
        // instance.
        this.LICENSE_PATH = licensePath;
        this.isHongRenOrElbeDex = isHongRenOrElbeDex;
    }

    public void initMedia(final long appId, final byte[] appSign) {
        ZGManager.sharedInstance().init(appId, appSign);
    }
}
