/*
 * Keeps one photo list and one video list in static fields shared across the process, with every
 * method synchronized on the class. Setters store the caller's list reference as is, getters and
 * size methods read it, and onDestory passes the photo list to RecycleUtil.clearList before
 * dropping both references.
 */
package com.alsania.ui;

import com.alsania.domain.MyViedoInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.utils.RecycleUtil;

import java.util.List;

public final class PhotoAlbumDataCache {

    private static List<PhotoInfo> sPhotoInfos;
    private static List<MyViedoInfo> sMyViedoInfos;

    public static synchronized List<PhotoInfo> getPhotoInfos(){
        return sPhotoInfos;
    }

    public static synchronized void setPhotoInfos(List<PhotoInfo> photoInfos) {
        PhotoAlbumDataCache.sPhotoInfos = photoInfos;
    }

    public static synchronized void setVideos(List<MyViedoInfo> viedoInfos){
        sMyViedoInfos = viedoInfos;
    }

    public static synchronized void onDestory() {
        RecycleUtil.clearList(sPhotoInfos);
        sPhotoInfos = null;
        sMyViedoInfos = null;
        System.gc();
    }
    
    public static synchronized void clearPhotoInfos(){
        RecycleUtil.clearList(sPhotoInfos);
    }

    public static synchronized void clearMyVideoInfos() {
        RecycleUtil.clearList(sMyViedoInfos);
    }

    public static synchronized int getPhotoInfosSize() {
        // Both size methods return 0 when no list has been set or after onDestory has nulled the
        // fields.
        return sPhotoInfos == null ? 0 : sPhotoInfos.size();
    }

    public static synchronized int getMyViedoInfosSize() {
        return sMyViedoInfos == null ? 0 : sMyViedoInfos.size();
    }
}
