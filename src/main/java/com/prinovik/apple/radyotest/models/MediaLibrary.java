/*
 * Holds one static, process-wide list of browser items rebuilt from the station list, plus the
 * fixed root id a browser service can report. The list is empty until fillList runs.
 */
package com.prinovik.apple.radyotest.models;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations as media-browser items: one playable item per station, its media id the station's
 * position as a decimal string, its title and subtitle the station's baslik and slogan, its media
 * URI the station's link.
 */
public class MediaLibrary {
    private static final String ROOT = "root";
    /**
     * getMediaItems returns this same list, so a later fillList changes what earlier callers hold.
     */
    private static final List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

    public static void fillList(ArrayList<Radyolar> radyolar) {
        // Clearing first makes a second call replace the items, so ids restart at 0 and stay equal
        // to list positions: the third station gets id "2".
        mediaItems.clear();
        for (int i = 0; i < radyolar.size(); i++) {
            Radyolar radyo = radyolar.get(i);
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(i))
                    .setTitle(radyo.getBaslik())
                    .setSubtitle(radyo.getSlogan())
                    .setMediaUri(Uri.parse(radyo.getLink()))
                    .build();
            mediaItems.add(new MediaBrowserCompat.MediaItem(description,
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
    }

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        return mediaItems;
    }

    public static String getRoot() {
        return ROOT;
    }
}
