/*
 * Robolectric tests of the native ad views and the embedded-ad controller. Each test first calls
 * host(), which builds a real activity whose content is one FrameLayout and returns an AdHost that
 * adds shown views to it, so placement is checked by the view's parent being that layer. ad()
 * builds AdData around a fresh AdCallback record, whose events list and state many assertions
 * read. The controller and the ad manager are shared singletons, so tests that register callbacks
 * or records remove them in finally.
 */
package ad.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.yh.tydzz.mi.ScreenWalkTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ad.banner.view.widget.template.AdContainerView;
import ad.sdk.ads.view.banner.CountdownCallback;
import ad.sdk.banner.view.style.AdBannerView;
import ad.sdk.banner.view.style.ActivityTracker2;
import ad.sdk.core.nativead.template.AdTemplateView;
import ad.sdk.ui.view.banner.NativeBannerView;
import ad.view.listener.AdViewProvider;
import app.ad.FeedAdManager;
import app.ad.embedded.NativeAdController;
import app.ui.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest {
    private Activity activity;
    private FrameLayout layer;
    private final List<String> placements = new ArrayList<>();

    private AdHost host() {
        // host() also sets the activity field, so it must run before ad() or any view is built
        // with activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = new FrameLayout(activity);
        activity.setContentView(layer);
        return new AdHost() {
            public Activity getActivity() {
                return activity;
            }

            public void showAdInView(View view, String type) {
                placements.add(type);
                layer.addView(view);
            }
        };
    }

    /** An ad as the network adapter fills it: the record's hidden-key values (all under "") are 100. */
    private static AdData ad(Context context, int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "100");
        params.put(AdCallback.ID, String.valueOf(id));
        AdData data = new AdData(context, new AdCallback(params));
        data.title = "Sword sale";
        data.name = "Sword sale";
        data.description = "Half price today";
        data.subtitle = "Buy";
        // A 64 x 36 cover, a 16:9 image, gives the views a bitmap to show without loading one.
        data.cover = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        return data;
    }

    @Test
    public void templateViewsShowThroughTheHostAndCloseTellingTheRecord() {
        AdHost host = host();
        Class<?>[] views = {NativeAdBannerLayout.class, NativeAdMediaLayout.class, NativeAdView.class,
                AdBannerView.class, ActivityTracker2.class, NativeBannerView.class};
        // Each class gets a fresh AdData and record (id 7 each time), so events and close calls
        // from one class can't satisfy the next class's checks.
        for (Class<?> type : views) {
            AdData data = ad(activity, 7);
            AdCallback record = data.getParent();
            List<String> closed = new ArrayList<>();
            AdViewProvider view;
            try {
                // Every class must have a public (Context, AdData) constructor; a reflective
                // failure becomes an AssertionError naming the class.
                view = (AdViewProvider) type.getConstructor(Context.class, AdData.class).newInstance(activity, data);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(type.getSimpleName(), e);
            }
            view.setOnCloseListener(() -> closed.add("closed"));
            view.bindAd(host);
            // Idling the main looper runs anything bindAd posted to the main thread before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(type.getSimpleName(), layer, ((View) view).getParent());
            assertTrue(type.getSimpleName(), record.events.contains("showing"));

            // release must detach the view, call the close listener exactly once and move the
            // record to STATE_CLOSED.
            view.release();
            assertNull(type.getSimpleName(), ((View) view).getParent());
            assertEquals(type.getSimpleName(), List.of("closed"), closed);
            assertEquals(type.getSimpleName(), AdCallback.STATE_CLOSED, record.getState());
        }
    }

    @Test
    public void bannerViewFillsTheWidthAtItsHeightWithTheAdTexts() {
        AdHost host = host();
        NativeAdView banner = new NativeAdView(activity, ad(activity, 8));
        banner.bindAd(host);
        View root = banner.rootView;
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
        // The media box width is 100 dp in pixels scaled to 16:9 in integer arithmetic, multiplied
        // before dividing: at 100 px that is 1600 / 9 = 177.
        assertEquals(DensityUtils.dpToPx(activity, 100) * 16 / 9, banner.mediaContainer.getLayoutParams().width);
        assertEquals("Sword sale", ((TextView) banner.findViewById(com.yh.tydzz.mi.R.id.title_text)).getText().toString());
        // The call-to-action text comes from the subtitle, Buy, and the title text from title.
        assertEquals("Buy", banner.ctaText.getText().toString());
    }

    /** On a 360 x 740 dp phone the banners' texts lie inside them, and a touch on the close button closes them. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannersShowTheirTextsInsideThemAndCloseByATouch() {
        // A fixed 360 x 740 dp screen and native graphics give real layout, so on-screen
        // rectangles can be compared.
        AdHost host = host();
        NativeAdView wide = new NativeAdView(activity, ad(activity, 16));
        NativeBannerView plain = new NativeBannerView(activity, ad(activity, 17));
        AdBannerView picture = new AdBannerView(activity, ad(activity, 18));
        int[] texts = {com.yh.tydzz.mi.R.id.title_text, com.yh.tydzz.mi.R.id.vu5, com.yh.tydzz.mi.R.id.clx,
                com.yh.tydzz.mi.R.id.b9m, com.yh.tydzz.mi.R.id.jxh};
        for (View banner : new View[]{wide, plain, picture}) {
            ((AdViewProvider) banner).bindAd(host);
            shadowOf(Looper.getMainLooper()).idle();
            Rect bannerRect = ScreenWalkTest.assertOnScreen(banner);
            for (int id : texts) {
                View text = banner.findViewById(id);
                // Not every layout has every id, so missing ones are skipped; each one present
                // must be on screen and within the banner's rectangle.
                if (text != null) {
                    Rect inside = ScreenWalkTest.assertOnScreen(text);
                    assertTrue(banner.getClass().getSimpleName() + " " + inside, bannerRect.contains(inside));
                }
            }
            // The close control is gw8 in some layouts and pm4 in others; the touch must remove
            // the banner from the layer.
            View close = banner.findViewById(com.yh.tydzz.mi.R.id.gw8);
            if (close == null) {
                close = banner.findViewById(com.yh.tydzz.mi.R.id.pm4);
            }
            ScreenWalkTest.touch(close);
            assertNull(banner.getClass().getSimpleName(), banner.getParent());
        }
    }

    @Test
    public void mediaComesFromTheAdsViewElseItsCoverElseTheRecordHearsOfNone() {
        AdHost host = host();
        AdData withView = ad(activity, 9);
        withView.view = new TextView(activity);
        NativeBannerView fromView = new NativeBannerView(activity, withView);
        fromView.bindAd(host);
        assertTrue(fromView.mediaReady);
        // When the ad carries its own view, that view is placed in the media container and the
        // media counts as ready at once, without idling.
        assertSame(fromView.mediaView, withView.view.getParent());

        // an image the ad names by its address, once the image cache holds it
        AdData byUrl = ad(activity, 15);
        byUrl.cover = null;
        byUrl.urls.add("http://127.0.0.1/ad-15.png");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is saved in the image cache under the ad's URL first, so the view is expected to
        // take the image from the cache.
        app.image.cache.ImageCache.getInstance().saveToDisk(activity, "http://127.0.0.1/ad-15.png", png.toByteArray());
        NativeBannerView fromUrl = new NativeBannerView(activity, byUrl);
        fromUrl.bindAd(host);
        // Polls up to 100 times 20 ms, about 2 s: sleeping lets other threads progress and idling
        // runs what they posted to the main looper.
        for (int i = 0; i < 100 && !fromUrl.mediaReady; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fromUrl.mediaReady);
        // The cover is set from the cached 32 x 18 image, so its width is 32.
        assertEquals(32, byUrl.getCover().getWidth());

        AdData none = ad(activity, 10);
        none.cover = null;
        NativeBannerView empty = new NativeBannerView(activity, none);
        empty.bindAd(host);
        // With no view, cover or URL the media never becomes ready, and the record's last event is
        // an error.
        assertFalse(empty.mediaReady);
        assertTrue(none.getParent().events.get(none.getParent().events.size() - 1).startsWith("error:"));
        // without a record there is no one to tell: the view is still made, and shows nothing
        NativeAdView orphan = new NativeAdView(activity, new AdData(activity, null));
        // AdData with a null record still yields a view; binding it neither readies media nor adds
        // the view to the layer.
        orphan.bindAd(host);
        assertFalse(orphan.mediaReady);
        assertNull(orphan.getParent());
    }

    @Test
    public void viewsWhoseWindowServiceColoursOrPositionsAreHiddenStop() {
        AdHost host = host();
        // the splash card's size-type branches all match the empty hidden names, and one needs layout params
        // its root doesn't have yet: it logs the error and isn't shown
        AdData card = ad(activity, 14);
        SplashNativeAdView splash = new SplashNativeAdView(activity, card);
        splash.bindAd(host);
        assertNull(splash.getParent());
        assertTrue(card.getParent().events.get(card.getParent().events.size() - 1).startsWith("error:"));

        Class<?>[] views = {NativeAdView2.class, AdTemplateView.class, AdContainerView.class, CountdownCallback.class};
        // Each of these constructors is expected to throw while building; reflection wraps that in
        // InvocationTargetException, whose cause must be a NullPointerException or
        // StringIndexOutOfBoundsException.
        for (Class<?> type : views) {
            try {
                type.getConstructor(Context.class, AdData.class).newInstance(activity, ad(activity, 11));
                // An AssertionError is an Error, so neither catch below takes it, and a class that
                // builds fails the test.
                throw new AssertionError(type.getSimpleName() + " built");
            } catch (java.lang.reflect.InvocationTargetException expected) {
                assertTrue(expected.getCause() instanceof NullPointerException
                        || expected.getCause() instanceof StringIndexOutOfBoundsException);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void controllerShowsEmbeddedAdsWhoseClicksReachTheGameAndClosesThemById() {
        AdHost host = host();
        NativeAdController controller = NativeAdController.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdCallback.ID, "12");
        params.put("title", "Sword sale");
        AdCallback record = new AdCallback(params);
        // Loading through FeedAdManager is what puts the record's material in the controller under
        // id 12 and makes it ready.
        new FeedAdManager().loadByType(record);
        assertTrue(controller.isReady(record));
        AdData data = (AdData) controller.getNativeDataById(12);
        // A cover is set on the controller's own AdData for id 12, the object it will show.
        data.cover = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        List<String> clicked = new ArrayList<>();
        AdManager.AdCallback game = new AdManager.AdCallback() {
            public void onClicked(AdCallback ad) {
                clicked.add("clicked " + ad.getId());
            }

            public void onStatusChanged(AdCallback ad, int status) {
            }

            public void onOpenResult(AdCallback ad, AdData holder, AdRequest request) {
            }

            public void onNativeLoaded(AdCallback ad) {
            }
        };
        AdManager.sharedInstance().addCallback(game);
        try {
            assertTrue(controller.openEmbeddedAd(data, host));
            shadowOf(Looper.getMainLooper()).idle();
            NativeAdBannerLayout shown = (NativeAdBannerLayout) controller.getBaseNativeViewById(12);
            assertSame(layer, shown.getParent());
            shown.position.get(0).performClick();
            // A click on the first position view and an event callback with code 1 for id 12 must
            // each reach the game's onClicked, giving two entries.
            controller.eventCallBack(12, 1, null);
            assertEquals(List.of("clicked 12", "clicked 12"), clicked);
        } finally {
            // The game's callback is removed from the shared AdManager even when an assertion
            // fails.
            AdManager.sharedInstance().listeners.remove(game);
        }

        // Closing by id must drop the data, the view and the readiness for the record.
        controller.closeNativeAdById(12);
        assertNull(controller.getNativeDataById(12));
        assertNull(controller.getBaseNativeViewById(12));
        assertFalse(controller.isReady(record));
    }

    @Test
    public void controllerRefusesAFormatItDoesNotKnow() {
        host();
        NativeAdController controller = NativeAdController.getInstance();
        AdData data = ad(activity, 13);
        data.getParent().putExtra(AdCallback.FORMAT, "video");
        // The data and the record are registered under id 13 in both the controller and the
        // manager before dispatch.
        controller.putNativeData(13, data);
        // the ad manager hands the controller the material it holds for the record
        ad.sdk.core.adapter.ActivityEventHandler.getManager().adInfos.put(13, data.getParent());
        try {
            // An unknown format such as video makes dispatch return false and also removes the
            // controller's data for 13.
            assertFalse(controller.dispatchNativeAd(data.getParent(), null));
            assertNull(controller.getNativeDataById(13));
        } finally {
            ad.sdk.core.adapter.ActivityEventHandler.getManager().adInfos.remove(13);
        }
    }
}
