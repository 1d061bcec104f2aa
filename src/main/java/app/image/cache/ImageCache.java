/*
 * Loads images by URL for listeners, serving them from files in a private app directory when a
 * recorded path still decodes, and otherwise downloading them with OkHttp. load does one of three
 * things: it hands a cached file to deliverCached, adds the listener to the set in eventRecords
 * for a download already running, or registers a new set and enqueues a request. The response is
 * measured with a bounds-only decode. It is then either decoded at a reduced sample size and
 * recompressed by compressAndSave, or stored as the original bytes by saveToDisk, which records
 * the file path in pathCache. notifySuccess and notifyFailure post to the main thread, call each
 * waiting listener, and drop the url from eventRecords so a later load starts fresh.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.sdk.core.singleton.Singleton;
import app.task.Task;
import app.task.TaskExecutor;
import app.ads.util.HashUtils;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;

/**
 * Load from Cache Dir firstly, then Load from Network.
 * <p>
 * Downloaded bitmaps are compressed toward 80kb before being saved to the Cache Dir.
 * DONT Call {@link #ImageCache()}, use {@link #getInstance()}.
 */
public class ImageCache extends Singleton {

    /**
     * Base unit for every size threshold here, so 80 * kb is 81920 bytes and 256 * kb is 262144.
     */
    private static final int kb = 1024;
    //use LRU algorithm
    public LruCache<String, String> pathCache;
    /**
     * One client is shared by every download this instance starts.
     */
    public OkHttpClient client;
    //listeners waiting on each url that is being downloaded
    public ConcurrentHashMap<String, CopyOnWriteArraySet<EventListener>> eventRecords;

    /**
     * LruCache counts entries by default, so pathCache keeps at most 500 url-to-path mappings and
     * evicts the least recently used one beyond that.
     */
    @Deprecated
    public ImageCache() {
        pathCache = new LruCache<String, String>(500);
        client = new OkHttpClient();
        eventRecords = new ConcurrentHashMap<>();
    }

    /**
     * Returns the instance held by Singleton for this class, cast back to ImageCache.
     */
    public static ImageCache getInstance() {
        return (ImageCache) Singleton.getInstance(ImageCache.class);
    }

    /**
     * Rounds the initial estimate up to a power of two while it is at most 8, and to a multiple of
     * 8 above that. For example, 3 becomes 4, 8 stays 8, and 10 becomes 16.
     */
    public static int computeSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * The pixel budget gives a lower bound: an outWidth of 2000 and outHeight of 1000 with
     * maxNumOfPixels 262144 give ceil(sqrt(7.63)) = 3. The side length gives an upper bound, and
     * -1 switches either constraint off.
     */
    public static int computeInitialSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // If the pixel budget needs a larger sample than the side constraint allows, the budget
        // wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both constraints off no scaling is needed; with only the pixel budget the lower
        // bound is used, otherwise the side-length bound.
        if ((maxNumOfPixels == -1) &&
                (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Picks the unit by thresholds of 1024, 1048576 and 1073741824 bytes and divides by the
     * matching power of 1024 before formatting; zero gets its own fixed string.
     */
    public static String formatSize(long size) {
        String fileSize = null;

        DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        String zeroSize = Base64DecryptUtils.decrypt(new byte[]{}, 240);
        if (size == 0) {
            return zeroSize;
        }

        if (size < kb) {
            fileSize = df.format((double) size) + Base64DecryptUtils.decrypt(new byte[]{}, 3);

        } else if (size < kb * kb) {

            fileSize = df.format(size / (double) kb) + Base64DecryptUtils.decrypt(new byte[]{}, 93);

        } else if (size < kb * kb * kb) {

            fileSize = df.format(size / (double) (kb * kb)) + Base64DecryptUtils.decrypt(new byte[]{}, 94);

        } else {
            fileSize = df.format(size / (double) (kb * kb * kb)) + HexDecryptUtils.decrypt(new byte[]{}, 51);
        }
        return fileSize;
    }

    /**
     * A recorded path alone is not enough: the file is fully decoded, so a deleted or undecodable
     * file reports false and load downloads again.
     */
    public final boolean isCached(String url) {
        return pathCache.get(url) != null && BitmapFactory.decodeFile(pathCache.get(url)) != null;
    }

    /**
     * When pathCache is empty, files already in the directory have no mapping to any url, so they
     * are deleted rather than left unreachable. Only direct children are removed and delete
     * results are ignored; a missing directory is created instead.
     */
    public final void prepareDir(File cacheDir) {
        if (cacheDir.exists()) {
            if (pathCache.size() == 0) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        } else {
            cacheDir.mkdirs();
        }
    }

    /**
     * Uses find, so a match anywhere in the text counts; the pattern is recompiled on every call.
     */
    public boolean needsEncoding(String url) {
        Pattern pt = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 174));
        Matcher m = pt.matcher(url);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Decodes at full size; the soft reference is only held briefly, and the returned bitmap is a
     * strong reference, or null if the bytes do not decode.
     */
    public static Bitmap decodeBytes(byte[] origin) {
        //设置图片可以被回收
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream input = new ByteArrayInputStream(origin);
        final SoftReference<Bitmap> softRef = new SoftReference<>(BitmapFactory.decodeStream(input, null, options));

        Bitmap bitmap = softRef.get();
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The file name is a hash of the url, so saving the same url again overwrites the same file.
     */
    public final void saveToDisk(Context context, String url, byte[] imgData) {
        final File cacheDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 58), Context.MODE_PRIVATE);
        prepareDir(cacheDir);

        try {
            final String filename = HashUtils.hashString(url);
            final File cacheFile = new File(cacheDir.getAbsolutePath(), filename);

            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 90) + cacheFile.getAbsolutePath());

            final FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(imgData);

            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 40) + formatSize(cacheFile.length()));

            fos.flush();
            fos.close();
            // The mapping is recorded only after write, flush and close succeed, so an IOException
            // leaves no entry and isCached stays false for this url.
            pathCache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 182) + e.getMessage());
        }
    }

    /**
     * Once removed, the next load for this url starts a new download instead of joining one.
     */
    public final void removeRecord(String url) {
        eventRecords.remove(url);
    }

    /**
     * Does nothing unless a download for this url is registered; listeners are called on the main
     * thread.
     */
    public final void notifyFailure(final String url, final String reason) {
        if (eventRecords.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read again inside the posted runnable, since it is looked up only
                    // when the main thread runs it.
                    CopyOnWriteArraySet<EventListener> listeners = eventRecords.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (EventListener listener : listeners) {
                            listener.onFailure(url, reason);
                        }
                        listeners.clear();
                    }
                    removeRecord(url);
                }
            });
        }
    }

    /**
     * Each listener receives its own mutable RGB_565 copy, so the shared source bitmap can be
     * recycled after all of them have been served.
     */
    public final void notifySuccess(final String url, final Bitmap bitmap) {
        if (eventRecords.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    final CopyOnWriteArraySet<EventListener> listeners = eventRecords.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (EventListener listener : listeners) {
                            try {
                                Bitmap dump = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (dump != null) {
                                    listener.onSuccess(url, dump);
                                } else {
                                    // A null copy is reported as a failure for that listener only;
                                    // the others are still tried.
                                    listener.onFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 175));
                                }
                            } catch (Exception e) {
                                listener.onFailure(url, Base64DecryptUtils.decrypt(new byte[]{}, 105));
                            }
                        }
                        listeners.clear();
                        // Recycling happens only after the loop, because every copy above is taken
                        // from this bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeRecord(url);
                }
            });
        }
    }

    /**
     * Cached results go straight to deliverCached, a url already downloading gains one more
     * listener, and anything else starts a new request.
     */
    public void load(final Context context, final String url, final EventListener listener) {
        if (isCached(url)) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 218) + url);
            deliverCached(url, listener);
        } else if (eventRecords.containsKey(url)) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 165) + url);

            // Adding to the existing set means this listener is served by the download already in
            // flight.
            CopyOnWriteArraySet<EventListener> listeners = eventRecords.get(url);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
            }
            listeners.add(listener);
        } else {
            // The text after the last occurrence of the separator string is URL-encoded when
            // needsEncoding matches it. If the separator is absent, lastIndexOf gives -1, index
            // becomes 0, and the url is used unchanged.
            String download_url = url;
            try {
                //encode the last path segment when needed
                final int index = download_url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 213)) + 1;
                if (index > 0) {
                    String filename = url.substring(index);
                    if (needsEncoding(filename)) {
                        filename = URLEncoder.encode(filename, HexDecryptUtils.decrypt(new byte[]{}, 24));
                    }
                    download_url = url.substring(0, index) + filename;
                }

                final Request request = new Request.Builder().get().url(download_url).build();

                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 222) + url);
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 96) + download_url);

                final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
                listeners.add(listener);
                // The record is keyed by the original url, not download_url, and is put before
                // enqueue so concurrent loads of the same url join this download.
                eventRecords.put(url, listeners);
                // The callbacks run on OkHttp's threads, so the decoding and disk writes below
                // stay off the caller's thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 231) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory; both decodes and the disk save
                            // work from this array.
                            final byte[] imgData = response.body().bytes();

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // This pass only fills outWidth and outHeight, which computeSampleSize
                            // needs.
                            options.inJustDecodeBounds = true;
                            final InputStream input = new ByteArrayInputStream(imgData);
                            BitmapFactory.decodeStream(input, null, options);
                            input.close();

                            // number of 80kb blocks beyond the first one
                            int factor = imgData.length / kb / 80 - 1;

                            // The budget is 262144 pixels, with no side-length constraint.
                            int sampleSize = computeSampleSize(options, -1, 256 * kb);
                            options.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // Sampling by n divides the pixel count by n squared, so the size
                                // estimate is scaled the same way. For example, 400 KB at sample 2
                                // gives 100 / 80 - 1 = 0.
                                factor = imgData.length / (sampleSize * sampleSize) / kb / 80 - 1;
                            }

                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 228) + formatSize(imgData.length));

                            if (factor > 1) {
                                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 237) + options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;

                            Bitmap bitmap = null;
                            // A scaled decode, or an estimate of at least 80 KB, takes the
                            // recompress path. Only an image that needs no sampling and is under
                            // 80 KB keeps its original bytes.
                            if (sampleSize >= 2 || factor >= 0) {
                                final InputStream input2 = new ByteArrayInputStream(imgData);
                                bitmap = BitmapFactory.decodeStream(input2, null, options);

                                input2.close();
                                if (bitmap != null) {
                                    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 116));
                                    // The bitmap handed to notifySuccess is the one decoded here,
                                    // not anything returned by compressAndSave.
                                    compressAndSave(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        notifySuccess(url, bitmap);
                                        return;
                                    }
                                }
                            } else {
                                // small image: save the original bytes
                                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 185));
                                // Small images are stored byte for byte without re-encoding.
                                saveToDisk(context, url, imgData);
                                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 229) + pathCache.get(url));
                                final File cacheFile = new File(pathCache.get(url));
                                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 45), cacheFile.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 232) + pathCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 52) + cacheFile.getTotalSpace());

                                if (BitmapFactory.decodeFile(pathCache.get(url)) == null) {
                                    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 168));
                                    decodeBytes(imgData);
                                }

                                // Listeners get a fresh full-size decode of the downloaded bytes,
                                // independent of the saved file.
                                InputStream input3 = new ByteArrayInputStream(imgData);
                                bitmap = BitmapFactory.decodeStream(input3);
                                input3.close();
                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                } else {
                                    // As a fallback, Glide loads the original url. future.get
                                    // blocks this OkHttp thread until it finishes, and any error
                                    // leaves tmpBitmap null.
                                    Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                    Bitmap tmpBitmap = null;
                                    try {
                                        tmpBitmap = future.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }

                                    if (tmpBitmap != null) {
                                        notifySuccess(url, tmpBitmap);
                                        return;
                                    }
                                }
                            }

                            // Reached only when no branch above delivered a bitmap and returned.
                            notifyFailure(url, Base64DecryptUtils.decrypt(new byte[]{}, 230));

                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any throwable during decoding or saving is turned into a failure for
                            // the waiting listeners.
                            notifyFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 144) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                // Errors while building or enqueueing the request, such as an unparseable url, are
                // routed through notifyFailure.
                notifyFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 130) + e.getMessage());
            }
        }
    }

    /**
     * Opaque bitmaps are re-encoded as JPEG at falling quality until they fit in 80 KB. Bitmaps
     * with alpha stay PNG and are downsampled once if too large. The result is then saved under
     * the url.
     */
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bitmap) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            if (!bitmap.hasAlpha()) {
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 12));
                int factor = quality;
                Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
                // With an empty buffer the size test is false, so the first pass runs only because
                // factor starts at 90, as load passes. Quality then drops by 5 per pass, 90, 85,
                // 80 and so on, ending at 10 at the lowest.
                while ((baos.toByteArray().length > 80 * kb && factor > 5) || factor == 90) {
                    baos.reset();
                    bitmap.compress(cf, factor, baos);
                    factor -= 5;
                }
            } else {
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 74));
                Bitmap.CompressFormat cf = Bitmap.CompressFormat.PNG;
                // PNG is lossless and ignores the quality argument, so size can only be reduced by
                // shrinking the image.
                bitmap.compress(cf, quality, baos);
                if (baos.toByteArray().length > 80 * kb) {
                    LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 241) + formatSize(baos.toByteArray().length));
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    // The budget is 65536 pixels. For example, a 512x512 image has 262144 pixels,
                    // sqrt(4) = 2, so it decodes at 256x256.
                    int sampleSize = computeSampleSize(options, -1, 64 * kb);
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;

                    // This requests RGB_565, which has no alpha channel, for the smaller decode.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    baos.reset();
                    bitmap.compress(cf, quality, baos);
                }
            }
            // Saves whatever the last compression left in the buffer and returns the bitmap, which
            // the PNG branch may have replaced.
            saveToDisk(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decoding runs as a background Task and success is posted to the main thread. Failures are
     * reported on the worker thread inside the task, or synchronously on the caller's thread when
     * no path is recorded.
     */
    public final void deliverCached(final String url, final EventListener eventListener) {
        if (pathCache != null && pathCache.get(url) != null) {
            TaskExecutor.getInstance().executeCached(new Task() {
                @Override
                public void doWork() {
                    // The path is looked up again inside the task, since LruCache may have evicted
                    // or replaced it after the check above.
                    File cacheFile = new File(pathCache.get(url));
                    if (!cacheFile.exists()) {
                        // A recorded path whose file has gone is reported as a failure instead of
                        // falling back to a download.
                        eventListener.onFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 26));
                        return;
                    }
                    try {
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 88) + pathCache.get(url));
                        Bitmap bitmap = BitmapFactory.decodeFile(pathCache.get(url));
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 28) + (bitmap == null));
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 89) + bitmap.getByteCount() + Base64DecryptUtils.decrypt(new byte[]{}, 101) + formatSize(bitmap.getByteCount()));
                        if (bitmap != null) {
                            ThreadUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Throwables from the listener are caught here so they do
                                        // not escape the posted runnable.
                                        eventListener.onSuccess(url, bitmap);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        eventListener.onFailure(url, Base64DecryptUtils.decrypt(new byte[]{}, 26));
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Called directly on the caller's thread, before this method returns.
            eventListener.onFailure(url, Base64DecryptUtils.decrypt(new byte[]{}, 169));
        }
    }

    /**
     * Callback for load. The download and cached paths deliver successes on the main thread, and
     * each bitmap from notifySuccess is a separate copy.
     */
    public interface EventListener {

        void onFailure(String url, String reason);

        void onSuccess(String url, Bitmap bitmap);

    }
}
