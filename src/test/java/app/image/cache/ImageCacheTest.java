/*
 * Tests ImageCache. Bytes saved for a URL are decoded from disk and reported with the bitmap's
 * size, and a URL whose cached file is gone yields a failure. computeSampleSize picks a decode
 * scale that keeps images within a size limit. Loads report back asynchronously, so a helper waits
 * for the first callback while idling the main looper.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /**
     * Polls up to 200 times at 20 ms, about 4 seconds, idling the main looper each pass so
     * callbacks posted there can run. It returns whatever was heard, which may be empty.
     */
    private static List<String> loadAndWait(Context context, String url) throws InterruptedException {
        List<String> heard = new ArrayList<>();
        ImageCache.getInstance().load(context, url, new ImageCache.EventListener() {
            @Override
            public void onFailure(String failedUrl, String reason) {
                heard.add("failure " + failedUrl);
            }

            @Override
            public void onSuccess(String loadedUrl, Bitmap bitmap) {
                heard.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        });
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard;
    }

    @Test
    public void savedImageIsServedFromTheDiskCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 20 PNG made with ImageIO, so the decoded size is known in advance.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "http://127.0.0.1/banner.png";
        ImageCache cache = ImageCache.getInstance();
        cache.saveToDisk(context, url, png.toByteArray());
        assertTrue(cache.isCached(url));
        assertEquals("[40x20]", loadAndWait(context, url).toString());

        // Deleting the file and pointing a new URL at the same path leaves a cache entry with
        // nothing behind it, so the load must fail when it reads the file.
        new File(cache.pathCache.get(url)).delete();
        cache.pathCache.put("http://127.0.0.1/gone.png", cache.pathCache.get(url));
        assertEquals("[failure http://127.0.0.1/gone.png]",
                loadAndWait(context, "http://127.0.0.1/gone.png").toString());
    }

    @Test
    public void sampleSizeKeepsDecodedImagesUnderTheLimit() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 2000;
        // The expected values fit a pixel budget. 2000×2000 ÷ 4² = 250,000, and 12000×12000 ÷ 24²
        // = 250,000, both at or under 256 × 1024 = 262,144.
        assertEquals(4, ImageCache.computeSampleSize(options, -1, 256 * 1024));
        options.outWidth = 12000;
        options.outHeight = 12000;
        assertEquals(24, ImageCache.computeSampleSize(options, -1, 256 * 1024));
        // A limit of -1 leaves the image at full size, sample size 1, even at 12000×12000.
        assertEquals(1, ImageCache.computeSampleSize(options, -1, -1));
    }
}
