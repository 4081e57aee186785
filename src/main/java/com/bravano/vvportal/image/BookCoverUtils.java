package com.bravano.vvportal.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.config.ServerConfig;
import com.bravano.vvportal.qr.BookSubscription;

/**
 * Book covers: their URL, and loading them through the app's Volley queue.
 */
public class BookCoverUtils {

    private static ImageLoader imageLoader;

    /** The cover as a full URL; a path is taken on the content server. Null when there is none. */
    public static String getCoverUrl(BookSubscription book) {
        String cover = book.cover;
        // Empty covers and covers that are already absolute skip the join, and an empty cover
        // comes back as null rather than "".
        if (TextUtils.isEmpty(cover) || cover.startsWith("http://") || cover.startsWith("https://")) {
            return TextUtils.isEmpty(cover) ? null : cover;
        }
        String base = ServerConfig.baseUrl;
        // Exactly one slash goes between base and cover: base "x/" with cover "/c.jpg" gives
        // "x/c.jpg", and base "x" with cover "c.jpg" also gives "x/c.jpg".
        if (base.endsWith("/") && cover.startsWith("/")) {
            return base + cover.substring(1);
        }
        return base.endsWith("/") || cover.startsWith("/") ? base + cover : base + "/" + cover;
    }

    /** Loads the cover into the view (an empty path clears it). */
    public static void loadCover(NetworkImageView niv, String coverPath, int bookType) {
        niv.setImageUrl(coverPath, getImageLoader());
    }

    /**
     * Synchronized so that concurrent first calls build a single loader and cache.
     */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The cache is sized by entry count because sizeOf is not overridden, so it keeps at
            // most 20 bitmaps.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(VVPApplication.instance.requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
