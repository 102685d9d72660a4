/*
 * Builds a view intent for the address made by joining a fixed site prefix and the id, then starts
 * it. openFacebookIntent starts from the context given to the constructor, while the other three
 * start from the context passed to them.
 */
package com.prinovik.apple.radyotest.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a social network's profile page for the given id. The intents carry NEW_TASK, so they can
 * be started from the application context too.
 */
public class SocialLinkManager {
    /**
     * Used only by openFacebookIntent.
     */
    private final Context context;

    public SocialLinkManager(Context context) {
        this.context = context;
    }

    public void openInstagramIntent(Context context, String id) {
        openProfile(context, "https://www.instagram.com/" + id);
    }

    public void openFacebookIntent(String id) {
        openProfile(context, "https://www.facebook.com/" + id);
    }

    public void openTwitterIntent(Context context, String id) {
        openProfile(context, "https://twitter.com/" + id);
    }

    public void openYoutubeIntent(Context context, String id) {
        openProfile(context, "https://www.youtube.com/" + id);
    }

    private void openProfile(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the view action, startActivity throws, and nothing here catches it.
        context.startActivity(intent);
    }
}
