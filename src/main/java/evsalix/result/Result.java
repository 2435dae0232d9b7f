/*
 * The items picked so far in the album, in the order they were picked.
 */
package evsalix.result;

import evsalix.models.album.entity.Photo;

import java.util.ArrayList;

public class Result {
    public static ArrayList<Photo> photos = new ArrayList<>();

    public static void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public static void removePhoto(int position) {
        photos.remove(position);
    }

    public static void removePhoto(Photo photo) {
        photos.remove(photo);
    }

    public static int count() {
        return photos.size();
    }

    public static void clear() {
        photos.clear();
    }
}
