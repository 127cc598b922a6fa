/*
 * Loads bitmaps from http(s) URLs or local paths into ImageViews and keeps them in one LruCache
 * shared by every instance. Each display method checks the cache on the calling thread and sets a
 * hit at once. A miss starts a new thread that fetches the bitmap, rounds its corners when asked,
 * caches the result and posts the view and bitmap to the handler. The first constructor call
 * creates the cache, and the cache outlives any single loader.
 */
package com.to.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {

    /**
     * Capped at 10 MiB of pixel data, since sizeOf counts bytes. Entries beyond that are evicted
     * least recently used first.
     */
    private static LruCache<String, Bitmap> memoryCache;
    /**
     * Overwritten by every display call. The worker threads use their own captured arguments
     * instead.
     */
    private ImageView imageView;
    private String url;
    /**
     * Created without a Looper argument, so it delivers messages on the thread that constructed
     * this loader.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message carries its own view, so loads into several views do not mix.
            Pair<ImageView, Bitmap> target = (Pair<ImageView, Bitmap>) msg.obj;
            target.first.setImageBitmap(target.second);
        }
    };

    public ImageLoader() {
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // For example, a 400×300 ARGB_8888 bitmap counts 480,000 bytes, so about 21 of
                    // them fit.
                    return value.getByteCount();
                }
            };
        }
    }

    /**
     * Returns null on a malformed URL, an I/O error or a body that BitmapFactory cannot decode.
     * The connection and stream are released in every case.
     */
    private static Bitmap downloadBitmap(String imageSrc) {
        BufferedInputStream is = null;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageSrc);
            conn = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(conn.getInputStream());
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * On a miss, the worker rounds the fetched bitmap with a 5 dp radius before caching and
     * posting it.
     */
    public void displayRounded(final ImageView imageView, final String imageUrl) {
        this.imageView = imageView;
        this.url = imageUrl;
        // Rounded bitmaps are cached under their own key, apart from the plain ones.
        Bitmap bitmap = getCachedBitmap("rounded:" + url);
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = fetchBitmap(imageUrl);
                    // dpToPx uses the density from ScreenUtils.init, so 5 dp at density 3 gives 15
                    // px.
                    bitmap = roundCorners(bitmap, ScreenUtils.dpToPx(5));
                    if (bitmap != null) {
                        Message message = Message.obtain();
                        message.obj = Pair.create(imageView, bitmap);
                        cacheBitmap("rounded:" + imageUrl, bitmap);
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    /**
     * Keeps the first bitmap stored under a key, so when two workers race for one URL the earlier
     * entry stays.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        if (getCachedBitmap(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * Null or empty keys return null before reaching LruCache, which rejects null keys.
     */
    public Bitmap getCachedBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return memoryCache.get(key);
    }

    public void displayImage(final ImageView imageView, final String imageUrl) {
        this.imageView = imageView;
        this.url = imageUrl;
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = fetchBitmap(imageUrl);
                    if (bitmap != null) {
                        Message message = Message.obtain();
                        message.obj = Pair.create(imageView, bitmap);
                        cacheBitmap(imageUrl, bitmap);
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    /**
     * Strings starting with http, https included, are downloaded. Any other non-empty string is
     * handed to FileUtils.decodeBitmap as a path.
     */
    private Bitmap fetchBitmap(String imageSrc) {
        if (TextUtils.isEmpty(imageSrc)) {
            return null;
        }
        if (imageSrc.startsWith("http")) {
            return downloadBitmap(imageSrc);
        } else {
            return FileUtils.decodeBitmap(imageSrc);
        }
    }

    /**
     * On a miss with a failed fetch, the listener, if non-null, runs on the worker thread and not
     * the handler's thread. A cache hit or a successful fetch never calls it.
     */
    public void displayWithCallback(final ImageView imageView, final String imageUrl, final OnLoadFailedListener onLoadFailedListener) {
        this.imageView = imageView;
        this.url = imageUrl;
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = fetchBitmap(imageUrl);
                    if (bitmap == null) {
                        if (onLoadFailedListener != null) {
                            onLoadFailedListener.onLoadFailed();
                        }
                    } else {
                        Message message = Message.obtain();
                        message.obj = Pair.create(imageView, bitmap);
                        cacheBitmap(imageUrl, bitmap);
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    /**
     * Draws an opaque rounded rectangle on a transparent bitmap of the same size, then draws the
     * source with SRC_IN so its pixels remain only where that shape has alpha, which leaves the
     * corners transparent. Null input returns null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // Must come after the rectangle is drawn, because SRC_IN keeps the source only over pixels
        // already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public interface OnLoadFailedListener {
        void onLoadFailed();
    }
}
