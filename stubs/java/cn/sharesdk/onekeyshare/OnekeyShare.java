/*
 * Stand-in for ShareSDK's share sheet (cn.sharesdk.onekeyshare.OnekeyShare); the share service is
 * not rebuilt. The content setters the app calls are kept (title, title link, text, image, link;
 * the sheet last shown is OnekeyShare.lastShown, where the tests read what was handed over); show()
 * "completes" the share: on the main looper it calls the callback's onComplete with the chosen
 * platform and Platform.ACTION_SHARE, when a callback is set.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

    /** The sheet last shown (null before any). */
    public static OnekeyShare lastShown;

    private String platform;

    private String title, titleUrl, text, imageUrl, url;

    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void show(Context context) {
        lastShown = this;
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final Platform chosen = platform != null ? ShareSDK.getPlatform(platform) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(chosen, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
