package com.cyretro.unity;

import android.os.Handler;
import android.text.TextUtils;

import celb.utils.MLog;
import celb.utils.StringUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cyretro.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static entry points called from Unity that forward to the ad manager.
 */
@SuppressWarnings("unused")
public class MaxUnityPlugin
{
    // Thread Factory
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor = new ScheduledThreadPoolExecutor( 3, new SdkThreadFactory() );

    private static final byte[] b = new byte[]{};
    // Tag for logging
    private static final String TAG = HexDecryptUtils.decrypt(b, 152);
    // Ad Manager
    private static       MaxUnityAdManager sAdManager;
    // State trackers
    private static       boolean           sIsPluginInitialized;
    private static       boolean           sIsSdkInitialized;
    private static       String            sSdkKey;
    private static       String            sUserIdToSet;

    /**
     * Creates a banner.
     *
     * @param adUnitId The ad unit id used to reference the banner.
     */
    public static void createBanner(final String adUnitId, final String bannerStylePosition)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.createBanner( adUnitId, bannerStylePosition );
    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId        The ad unit id used to reference the MREC.
     * @param bannerPositionX The X position for the MREC.
     * @param bannerPositionY The Y position for the MREC.
     */
    public static void createMRec(final String adUnitId, final float bannerPositionX, final float bannerPositionY)
    {

    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId              The ad unit id used to reference the MREC.
     * @param bannerPositionSetting The preset to use for the MREC position.
     */
    public static void createMRec(final String adUnitId, final String bannerPositionSetting)
    {

    }

    /**
     * Destroys a banner.
     *
     * @param adUnitId The ad unit id of the banner to destroy.
     */
    public static void destroyBanner(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.destroyBanner( adUnitId );
    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId The ad unit id of the MREC to destroy.
     */
    public static void destroyMRec(final String adUnitId)
    {

    }

    /**
     * Unity messages may only have one argument, so we wrap the whole thing in a JSON object.
     *
     * @param object JSON object that contains the event to be sent along with the data.
     */
    public static void forwardUnityEvent(final JSONObject object)
    {
        forwardUnityEvent( object, false );
    }

    /**
     * Sends the JSON object to Unity on the plugin's thread pool.
     */
    private static void forwardUnityEvent(final JSONObject jSONObject,
                                          final boolean asyncronous)
    {
        final Runnable command = new Runnable()
        {
            @Override
            public void run()
            {
                final byte[] b = new byte[]{};
                UnityPlayer.UnitySendMessage( HexDecryptUtils.decrypt(b, 16), Base64DecryptUtils.decrypt(b, 123), jSONObject.toString() );
            }
        };

        sThreadPoolExecutor.execute( command );
    }

    /**
     * @return String representation of the JSON array
     */
    public static String getAvailableMediatedNetworks()
    {
        final JSONArray json = new JSONArray();

        final byte[] b = new byte[]{};
        final JSONObject adMob = new JSONObject();
        JsonUtils.putString( adMob, HexDecryptUtils.decrypt(b, 72), Base64DecryptUtils.decrypt(b, 70) );
        JsonUtils.putString( adMob, Base64DecryptUtils.decrypt(b, 115), HexDecryptUtils.decrypt(b, 162) );
        JsonUtils.putString( adMob, HexDecryptUtils.decrypt(b, 101), HexDecryptUtils.decrypt(b, 20) );
        JsonUtils.putString( adMob, Base64DecryptUtils.decrypt(b, 44), HexDecryptUtils.decrypt(b, 106) );
        json.put( adMob );

        return json.toString();
    }

    /**
     * @return always true.
     */
    public static boolean getBoolean(final String key,
                                     final boolean defaultValue)
    {
        return true;
    }

    /**
     * @return always 1.
     */
    public static int getConsentDialogState()
    {
        return 1;
    }

    /**
     * @return the screen density, always 1.
     */
    public static float getScreenDensity()
    {
        return 1.0F;
    }

    /**
     * Gets the SDK configuration as JSON.
     *
     * @return JSON containing the SDK configuration.
     */
    public static String getSdkConfiguration()
    {
        final JSONObject json = new JSONObject();
        final byte[] b = new byte[]{};
        JsonUtils.putString( json, Base64DecryptUtils.decrypt(b, 76), HexDecryptUtils.decrypt(b, 132) );
        JsonUtils.putString( json, Base64DecryptUtils.decrypt(b, 210), HexDecryptUtils.decrypt(b, 192) );
        JsonUtils.putString( json, HexDecryptUtils.decrypt(b, 205), String.valueOf( true ) );

        return json.toString();
    }

    /**
     * @return always an empty string.
     */
    public static String getString(final String key,
                                   final String defaultValue)
    {
        return "";
    }

    /**
     * @return always false.
     */
    public static boolean hasUserConsent()
    {
        return false;
    }

    /**
     * Hides a banner.
     *
     * @param adUnitId The ad unit id of the banner to hide.
     */
    public static void hideBanner(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.hideBanner( adUnitId );
    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId The ad unit id of the MREC to hide.
     */
    public static void hideMRec(final String adUnitId)
    {

    }

    /**
     * Initializes the SDK with the stored SDK key.
     */
    public static void initializeSdk()
    {
        maybeInitializePlugin();

        sAdManager.initializeSdkWithCompletionHandler( sSdkKey, new MaxUnityAdManager.Listener()
        {
            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
    }

    /**
     * Sends an initialization event to Unity and initializes the SDK with the stored SDK key.
     *
     * @param sdkKey unused; the stored SDK key is used instead
     */
    public static void initializeSdk(final String sdkKey)
    {
        maybeInitializePlugin();

        JSONObject object = new JSONObject();
        byte[] b = new byte[]{};
        JsonUtils.putString( object, HexDecryptUtils.decrypt(b, 79), Base64DecryptUtils.decrypt(b, 57) );
        JsonUtils.putString( object, Base64DecryptUtils.decrypt(b, 58), Base64DecryptUtils.decrypt(b, 109) );
        JsonUtils.putString( object, HexDecryptUtils.decrypt(b, 36), Base64DecryptUtils.decrypt(b, 228) );
        JsonUtils.putString( object, HexDecryptUtils.decrypt(b, 68), String.valueOf( true ) );
        MaxUnityAdManager.forwardUnityEvent( object );

        sAdManager.initializeSdkWithCompletionHandler( sSdkKey, new MaxUnityAdManager.Listener()
        {
            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
    }

    /**
     * Initializes the SDK with the stored SDK key.
     *
     * @param sdkKey unused
     * @param userId unused
     */
    public static void initializeSdk(final String sdkKey,
                                     final String userId)
    {
        maybeInitializePlugin();

        sAdManager.initializeSdkWithCompletionHandler( sSdkKey, new MaxUnityAdManager.Listener()
        {
            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
    }

    /**
     * Schedules an initialization event to Unity after a delay and initializes the SDK with the stored SDK key.
     *
     * @param sdkKey                 unused
     * @param backgroundCallBackName unused
     * @param backgroundCallback     unused
     */
    public static void initializeSdk(final String sdkKey,
                                     final String backgroundCallBackName,
                                     final MaxUnityAdManager.BackgroundCallback backgroundCallback)
    {
        maybeInitializePlugin();

        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject object = new JSONObject();
                byte[] b = new byte[]{ };
                JsonUtils.putString( object, HexDecryptUtils.decrypt(b, 49), Base64DecryptUtils.decrypt(b, 92) );
                JsonUtils.putString( object, HexDecryptUtils.decrypt(b, 83), Base64DecryptUtils.decrypt(b, 209) );
                JsonUtils.putString( object, Base64DecryptUtils.decrypt(b, 246), HexDecryptUtils.decrypt(b, 25) );
                JsonUtils.putString( object, Base64DecryptUtils.decrypt(b, 90), String.valueOf( true ) );
                MaxUnityAdManager.forwardUnityEvent( object );
            }
        }, 1500 );

        sAdManager.initializeSdkWithCompletionHandler( sSdkKey, new MaxUnityAdManager.Listener()
        {
            public void onSdkInitializationComplete()
            {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
    }

    /**
     * @return always true.
     */
    public static boolean isAgeRestrictedUser()
    {
        return true;
    }

    /**
     * App open ads are never reported as ready.
     *
     * @param adUnitId The ad unit id of the app open ad to check if ready.
     */
    public static boolean isAppOpenAdReady(final String adUnitId)
    {
        return false;
    }

    /**
     * @return always true.
     */
    public static boolean isDoNotSell()
    {
        return true;
    }

    /**
     * @return true if the plugin and the SDK are initialized.
     */
    public static boolean isInitialized()
    {
        return sIsPluginInitialized && sIsSdkInitialized;
    }

    /**
     * Returns whether or not an interstitial is ready to be displayed for a certain ad unit id.
     *
     * @param adUnitId The ad unit id of the interstitial to check if ready.
     */
    public static boolean isInterstitialReady(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return false;

        return sAdManager.isInterstitialReady( adUnitId );
    }

    /**
     * @return always false.
     */
    public static boolean isMuted()
    {
        return false;
    }

    /**
     * @return true if the plugin has been initialized.
     */
    private static boolean isPluginInitialized()
    {
        return sIsPluginInitialized;
    }

    /**
     * @param adUnitIdentifier Ad Unit ID for the reward ad to check for.
     * @return true if a reward based ad is ready to be shown for the given {@code adUnitIdentifier}.
     */
    public static boolean isRewardedAdReady(final String adUnitIdentifier)
    {
        if ( !isPluginInitialized() ) return false;

        return sAdManager.isRewardedAdReady( adUnitIdentifier );
    }

    /**
     * @return always false.
     */
    public static boolean isTablet()
    {
        return false;
    }

    /**
     * @return always true.
     */
    public static boolean isVerboseLoggingEnabled()
    {
        return true;
    }

    /**
     * Requests an app open ad for a given ad unit id.
     *
     * @param adUnitId The ad unit id of the app open ad to request.
     */
    public static void loadAppOpenAd(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.loadAppOpenAd( adUnitId.trim() );
    }

    /**
     * Requests an interstitial with a given ad unit id.
     *
     * @param adUnitId The ad unit id to load an interstitial for.
     */
    public static void loadInterstitial(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.loadInterstitial( adUnitId );
    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId The ad unit id for the MREC to load.
     */
    public static void loadMRec(final String adUnitId)
    {

    }

    /**
     * Loads a rewarded ad with a given ad unit id.
     *
     * @param adUnitId The ad unit id with which to load a rewarded ad for.
     */
    public static void loadRewardedAd(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.loadRewardedAd( adUnitId );
    }

    /**
     * Loads any remote variables.
     */
    public static void loadVariables()
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.loadVariables();
    }

    /**
     * Initializes the adManager if it's not already created.
     */
    private static void maybeInitializePlugin()
    {
        if ( isPluginInitialized() ) return;

        sAdManager = new MaxUnityAdManager();

        sIsPluginInitialized = true;
    }

    /**
     * Sets the background color for the banner.
     *
     * @param adUnitId     the max ad unit id
     * @param colorAsHex the color in hex format
     */
    public static void setBannerBackgroundColor(final String adUnitId,
                                                final String colorAsHex)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.setBannerBackgroundColor( adUnitId, colorAsHex );
    }

    /**
     * Set an extra parameter for the banner.
     *
     * @param adUnitId        the max ad unit id
     * @param key            the parmater key
     * @param valueJsonArray the parameter value
     */
    public static void setBannerExtraParameter(final String adUnitId,
                                               final String key,
                                               final String valueJsonArray)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.setBannerExtraParameter( adUnitId, key, valueJsonArray );
    }

    /**
     * Only logs the ad unit id and the key.
     *
     * @param adUnitId           the ad unit id
     * @param key    the parmeter key
     * @param value the parameter value
     */
    public static void setBannerLocalExtraParameter(final String adUnitId,
                                                    final String key,
                                                    final Object value)
    {
        MLog.info( adUnitId, key );
    }

    /**
     * Sets the banner placement.
     *
     * @param adUnitId    the ad unit id
     * @param placement the banner placement
     */
    public static void setBannerPlacement(final String adUnitId,
                                          final String placement)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.setBannerPlacement( adUnitId, placement );
    }

    /**
     * Only logs the ad unit id.
     *
     * @param adUnitId    the banner ad unit id
     * @param widthAsFloat the width of the banner in pixels
     */
    public static void setBannerWidth(final String adUnitId,
                                      final float widthAsFloat)
    {
        MLog.info( adUnitId, adUnitId );
    }

    public void setBannerWidth(final String adUnitId,
                               final int widthAsFloat)
    {
        MLog.info( adUnitId, adUnitId );
    }

    /**
     * Not supported; does nothing.
     *
     * @param enabled boolean enabled or disabled
     */
    public static void setCreativeDebuggerEnabled(final boolean enabled)
    {

    }

    public static void setDoNotSell(final boolean isDoNotSell)
    {

    }

    public static void setHasUserConsent(final boolean hasUserConsent)
    {

    }

    /**
     * Set an extra parameter for the interstitial.
     *
     * @param adUnitId       the max ad unit id
     * @param key            the parameter key
     * @param valueJsonArray the parameter value
     */
    public static void setInterstitialExtraParameter(final String adUnitId,
                                                     final String key,
                                                     final String valueJsonArray)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.setInterstitialExtraParameter( adUnitId, key, valueJsonArray );
    }

    public void setInterstitialLocalExtraParameter(final String adUnitId,
                                                   final String key,
                                                   final Object valueJsonArray)
    {

    }

    public static void setIsAgeRestrictedUser(final boolean isAgeRestrictedUser)
    {

    }

    public void setMRecExtraParameter(final String adUnitId,
                                      final String key,
                                      final String valueJsonArray)
    {

    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId           the ad unit id for the mrec
     * @param key    the parameter key
     * @param value the paramter value
     */
    public void setMRecLocalExtraParameter(final String adUnitId,
                                           final String key,
                                           final Object value)
    {

    }

    public static void setMRecPlacement(final String adUnitId,
                                        final String placement)
    {

    }

    public static void setMuted(final boolean muted)
    {

    }

    /**
     * Set an extra parameter for the rewarded ad.
     *
     * @param adUnitId       the max ad unit id
     * @param key            the parameter key
     * @param valueJsonArray the parmaeter value
     */
    public static void setRewardedAdExtraParameter(final String adUnitId,
                                                   final String key,
                                                   final String valueJsonArray)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.setRewardedAdExtraParameter( adUnitId, key, valueJsonArray );
    }

    /**
     * Not supported; does nothing.
     *
     * @param adUnitId           the ad unit id for the reward based ad
     * @param key    the parameter key
     * @param value the paramter value
     */
    public void setRewardedAdLocalExtraParameter(final String adUnitId,
                                                 final String key,
                                                 final Object value)
    {

    }

    /**
     * Sets the SDK key. This must be called before initialization.
     *
     * @param sdkKey The SDK key to initialize the SDK with.
     */
    public static void setSdkKey(final String sdkKey)
    {
        if ( TextUtils.isEmpty( sdkKey ) ) return;

        maybeInitializePlugin();

        sSdkKey = sdkKey;
    }

    /**
     * Not supported; does nothing.
     *
     * @param UserId the user id
     */
    public static void setUserId(final String UserId)
    {

    }

    public static void setVerboseLogging(final boolean isVerboseLogging)
    {

    }

    /**
     * Shows an App Open Ad for a given ad unit ID.
     *
     * @param adUnitId  The ad unit id of the app open ad to show.
     * @param placement Current game level/stage name.
     */
    public static void showAppOpenAd(final String adUnitId,
                                     final String placement,
                                     final String
                                             customData)
    {
        maybeInitializePlugin();

        sAdManager.showAppOpenAd( adUnitId.trim(), placement, customData );
    }

    /**
     * Shows a banner.
     *
     * @param adUnitId The ad unit id to show the banner.
     */
    public static void showBanner(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.showBanner( adUnitId );
    }

    @SuppressWarnings("UnusedParameters")
    public static void showInterstitial(final String adUnitId,
                                        final String
                                                placement)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.showInterstitial( adUnitId, placement );
    }

    public static void showInterstitial(final String adUnitId,
                                        final String placement,
                                        final String subfix)
    {
        if ( isPluginInitialized() )
        {
            sAdManager.showInterstitial( adUnitId, placement + subfix );
        }
    }

    public static void showMRec(final String adUnitId)
    {

    }

    public static void showMediationDebugger()
    {

    }

    /**
     * Shows a rewarded ad for a given ad unit ID.
     *
     * @param adUnitId  The ad unit id of the rewarded ad to show.
     * @param placement The placement the rewarded ad will be shown for.
     */
    public static void showRewardedAd(final String adUnitId,
                                      final String placement)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.showRewardedAd( adUnitId, placement );
    }

    public static void showRewardedAd(final String adUnitId,
                                      final String placement,
                                      final String suffix)
    {
        if ( !isPluginInitialized() ) return;

        if ( StringUtils.isEmpty( suffix ) )
        {
            sAdManager.showRewardedAd( adUnitId.trim(), placement );
        }
        else
        {
            sAdManager.showRewardedAd( adUnitId.trim(), placement + suffix );
        }
    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId The ad unit id for the MREC to start refreshing for.
     */
    public static void startMRecAutoRefresh(final String adUnitId)
    {

    }

    /**
     * MRECs are not supported; does nothing.
     *
     * @param adUnitId The ad unit id for the MREC to stop refreshing for.
     */
    public static void stopMRecAutoRefresh(final String adUnitId)
    {

    }

    /**
     * Tracks an event.
     *
     * @param eventName      the name of the event
     * @param jsonParameters the event parameters
     */
    public static void trackEvent(final String eventName,
                                  final String jsonParameters)
    {
        if ( !isPluginInitialized() ) return;

        sAdManager.trackEvent( eventName, jsonParameters );
    }

    public static void updateMRecPosition(final String adUnitId,
                                          final float x,
                                          final float y)
    {
        // Do nothing
    }

    public static void updateMRecPosition(final String adUnitId,
                                          final String position)
    {
        // Do nothing
    }

    public static class SdkThreadFactory
            implements ThreadFactory
    {
        private SdkThreadFactory()
        {
        }

        @Override
        public Thread newThread(final Runnable runnable)
        {
            final Thread thread = new Thread( runnable, HexDecryptUtils.decrypt(b, 81));
            thread.setDaemon( true );
            thread.setPriority( Thread.MAX_PRIORITY );
            thread.setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(Thread t, Throwable e)
                {
                }
            } );

            return thread;
        }
    }
}
