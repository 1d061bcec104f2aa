/*
 * Loads the game's settings once from an XML config into a string map and typed fields, then
 * builds the splash view and adjusts the activity window from them. loadConfig takes the config
 * text from a cached copy, a named asset decoded twice from Base64, or a fixed asset. It stores
 * each top-level element's text in valueMap and copies chosen keys into fields, using
 * getBooleanOr, getIntOr and parseHexOr defaults. buildView, reached through createView, reads
 * those fields through getInstance(), so loadConfig must already have run on the shared instance.
 * Tapping the splash's mode icon leads through getStatusText to showDialog.
 */
package app.config.remote;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigStore;
import com.devicekit.DeviceUtils;
import com.yh.tydzz.mi.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.ads.util.AssetCacheLoader;
import app.ads.util.Base64Codec2;
import app.ads.util.DeviceUtils2;
import app.ads.util.LogUtils;
import app.api.client.ConfigHolder;
import app.bootstrap.MainController;
import app.debug.DebugPanel;
import app.facade.ConfigProvider;
import app.ui.DensityUtils;
import app.ui.widget.AutoSizeTextView;

public class AppConfigManager {
    public String title;
    public String configUrl;
    /**
     * Shared instance, created lazily by getInstance; every read in buildView and loadConfig goes
     * through it rather than through this.
     */
    public static AppConfigManager instance;
    /**
     * Empty until loadConfig runs; afterwards it holds the config's value for its key, or "" when
     * that key is absent.
     */
    public String footer = "";
    /**
     * The field initialisers here are the defaults that getBooleanOr falls back to in loadConfig,
     * so a config that omits a key leaves the flag as initialised.
     */
    public boolean adsEnabled = true;
    public boolean immersiveEnabled = false;
    public boolean showLogo = true;
    public boolean splashEnabled = true;
    public boolean hideStatusBar = false;
    public boolean guideShown = false;
    public boolean autoRefresh = true;
    public boolean preloadEnabled = false;
    public boolean bannerEnabled = true;
    public String appName;
    public String splashUrl;
    public String bannerUrl;
    /**
     * Set by loadConfig to 0 only when its config value matches one fixed string, ignoring case;
     * an absent value also gives 1.
     */
    public int splashStyle;
    public int closeDelay;
    public String description;
    public String deviceId;
    /**
     * Holds an ARGB colour despite its name: loadConfig fills it through parseHexOr, and buildView
     * uses it as the text colour of every splash line.
     */
    public int retryCount;
    public boolean autoCloseEnabled = false;
    public boolean interstitialEnabled = true;
    /**
     * Bottom margin in pixels for the splash info block, or -1 (the loadConfig default) to use 30
     * dp instead.
     */
    public int buttonSize;
    public String subtitle;
    public String customText = "";
    /**
     * loadConfig sets 3000 when the config gives no value.
     */
    public int splashDuration;
    /**
     * Set at the start of loadConfig, before any reading, so a failed load is never retried.
     */
    public boolean loadStarted = false;
    public boolean loggingEnabled = false;
    /**
     * loadConfig sets -1 when the config gives no value.
     */
    public int slotIndex;
    /**
     * Kept as it is when the config omits the key, because loadConfig passes the current value as
     * the default.
     */
    public int timeoutMs = 1000;
    public String[] tagArray;
    public boolean privacyAccepted = false;
    public String versionName = "";
    public boolean nativeAdEnabled = false;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> valueMap = new ArrayMap<String, String>();
    public boolean rootFlag = false;
    public boolean shortcutEnabled = false;
    public boolean reportEnabled = false;
    /**
     * Written through setDialogDismissed; nothing in this class reads it.
     */
    public boolean dialogDismissed = false;
    /**
     * Filled from a separator-split config value in loadConfig; each assignment goes through
     * setTagList, which passes the list to LogUtils.uploadLogs.
     */
    public List<String> tagList;

    public static AppConfigManager getInstance() {
        // Lazy creation on first call; the instance starts with the field defaults until
        // loadConfig fills it.
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setSplashStyle(int i) {
        this.splashStyle = i;
    }

    public void setSplashUrl(String str) {
        this.splashUrl = str;
    }

    public void setSplashEnabled(boolean z) {
        this.splashEnabled = z;
    }

    public void setHideStatusBar(boolean z) {
        this.hideStatusBar = z;
    }

    public void setGuideShown(boolean z) {
        this.guideShown = z;
    }

    public void setAutoRefresh(boolean z) {
        this.autoRefresh = z;
    }

    public void setPreloadEnabled(boolean z) {
        this.preloadEnabled = z;
    }

    public void setBannerEnabled(boolean z) {
        this.bannerEnabled = z;
    }

    public void setAppName(String str) {
        this.appName = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setConfigUrl(String str) {
        this.configUrl = str;
    }

    // Read from the config but not kept.
    public void setHostName(String str) {
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setAutoCloseEnabled(boolean z) {
        this.autoCloseEnabled = z;
    }

    public void setTimeoutMs(int i) {
        this.timeoutMs = i;
    }

    public void setShowLogo(boolean z) {
        this.showLogo = z;
    }

    public void setAdsEnabled(boolean z) {
        this.adsEnabled = z;
    }

    public void setBannerUrl(String str) {
        this.bannerUrl = str;
    }

    // Read from the config but not kept.
    public void setBannerHeight(int i) {
    }

    // Read from the config but not kept.
    public void setTitleGravity(int i) {
    }

    public void setSlotIndex(int i) {
        this.slotIndex = i;
    }

    // Read from the config but not kept.
    public void setPlaceholder(String str) {
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setButtonSize(int i) {
        this.buttonSize = i;
    }

    public void setCloseDelay(int i) {
        this.closeDelay = i;
    }

    public void setSplashDuration(int i) {
        this.splashDuration = i;
    }

    public void setLoggingEnabled(boolean z) {
        this.loggingEnabled = z;
    }

    public final boolean getBooleanOr(String str, boolean z) {
        // Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" gives true while
        // "1" or "yes" give false; null or "" give the default.
        if (!TextUtils.isEmpty(str)) {
            return Boolean.parseBoolean(str);
        }
        return z;
    }

    public final int getIntOr(String str, int i) {
        // A non-numeric string such as "3s" makes Integer.parseInt throw NumberFormatException;
        // inside loadConfig the outer catch then ends loading, and every later setting keeps its
        // previous value.
        if (!TextUtils.isEmpty(str)) {
            return Integer.parseInt(str);
        }
        return i;
    }

    // Parses a hexadecimal value such as a colour.
    public final int parseHexOr(String str, int i) {
        // Parsed as a long and then cast, so the top bit of a 32-bit ARGB value survives:
        // "FF000000" gives 4278190080, whose int cast is -16777216. A leading "#" or "0x" makes
        // the parse throw.
        return !TextUtils.isEmpty(str) ? (int) Long.parseLong(str, 16) : i;
    }

    public final String getConfigValue(String str, String str2) {
        // Falls back to the default on API levels below 19, when the key is missing, or when it
        // maps to null; an element present with empty text yields "".
        if (Build.VERSION.SDK_INT >= 19 && getValueMap().containsKey(str) && getValueMap().get(str) != null) {
            return getValueMap().get(str);
        }
        return str2;
    }

    public void loadConfig(Context context) {
        // Only the first call does any work; later calls return at once, even if the first one
        // failed.
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        try {
            // Resolves a config name through ConfigProvider; it is used both as the
            // AssetCacheLoader key and as an asset path further down.
            String configJson = ConfigProvider.instance().getSimpleConfig(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            String readContent = AssetCacheLoader.readContent(context, configJson);
            InputStream inputStream;
            // A non-empty cached copy takes priority over the bundled assets.
            if (!TextUtils.isEmpty(readContent)) {
                try {
                    // The cached text is decoded with Base64Codec2 twice, then turned back into
                    // bytes for the XML parser; if any of these steps throws, the cached text is
                    // parsed as it stands.
                    inputStream = new ByteArrayInputStream(new String(Base64Codec2.decode(new String(Base64Codec2.decode(readContent)))).getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 248)));
                } catch (Throwable th) {
                    inputStream = new ByteArrayInputStream(readContent.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 181)));
                }
            } else if (TextUtils.isEmpty(configJson) || configJson.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
                inputStream = context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 223));
            } else {
                // Otherwise the asset the name points to is read line by line with the line breaks
                // dropped, then decoded twice like the cached copy and logged before parsing.
                InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(configJson));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                bufferedReader.close();
                String str = new String(Base64Codec2.decode(new String(Base64Codec2.decode(stringBuffer.toString()))));
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 154) + str);
                inputStream = new ByteArrayInputStream(str.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 108)));
            }
            Element documentElement;
            try {
                // The stream is closed in the finally block even when parsing throws; the
                // exception still reaches the outer catch, which leaves valueMap empty and every
                // field at its default.
                documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
            } finally {
                inputStream.close();
            }
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                if (childNodes != null) {
                    // Only direct element children of the root are stored, under their tag names;
                    // text and comment nodes are skipped, and getTextContent joins the text of any
                    // nested elements. A repeated tag name keeps the last value.
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getValueMap().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                        }
                    }
                }
                // Runs before the preload setting is read from the config, so in the matching
                // process true becomes the default that the config can still override.
                if (DeviceUtils.getProcessName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                    setPreloadEnabled(true);
                }
                // Any value other than the one matched string, including an absent key, gives
                // style 1.
                setSplashStyle(!getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 8), "").equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 174)) ? 1 : 0);
                setImmersiveEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 227), ""), immersiveEnabled));
                setSplashUrl(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 203), ""));
                setBannerUrl(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 179), ""));
                setHostName(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 186), ""));
                setAdsEnabled(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 53), ""), isAdsEnabled()));
                setShowLogo(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 131), ""), isShowLogo()));
                setSplashEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 134), ""), splashEnabled));
                setHideStatusBar(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 87), ""), isHideStatusBar()));
                setGuideShown(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 200), ""), isGuideShown()));
                setAutoRefresh(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 48), ""), isAutoRefresh()));
                // Its default is the current value, so a preload flag turned on by the
                // process-name check above survives unless the config sets the key.
                setPreloadEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 114), ""), isPreloadEnabled()));
                setBannerEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 228), ""), isBannerEnabled()));
                // 3000 is used when the key is missing or empty.
                setSplashDuration(getIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 69), ""), 3000));
                setTimeoutMs(getIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 146), ""), getInstance().getTimeoutMs()));
                setTitleGravity(getIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 38), ""), 0));
                setCloseDelay(getIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 27), ""), 0));
                setSlotIndex(getIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 151), ""), -1));
                setRootFlag(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 71), ""), false));
                setAutoCloseEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 204), ""), isAutoCloseEnabled()));
                setInterstitialEnabled(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 212), ""), isInterstitialEnabled()));
                setDescription(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 40), ""));
                setSubtitle(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 65), ""));
                setAppName(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 17), ""));
                setConfigUrl(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 85), ""));
                setTitle(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 231), ""));
                setDeviceId(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 5), ""));
                // The colour default -16777216 is 0xFF000000, which is opaque black as an Android
                // colour int.
                setRetryCount(parseHexOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 161), ""), -16777216));
                // -1 tells buildView to fall back to a 30 dp bottom margin.
                setButtonSize(getIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 43), ""), -1));
                setLoggingEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 186), ""), isLoggingEnabled()));
                setNativeAdEnabled(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 137), ""), isNativeAdEnabled()));
                setShortcutEnabled(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 192), ""), isShortcutEnabled()));
                setPrivacyAccepted(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 142), ""), isPrivacyAccepted()));
                setVersionName(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 48), ""));
                setCustomText(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 149), ""));
                setBannerHeight(getIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 24), ""), 0));
                setPlaceholder(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 235), ""));
                setFooter(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 45), ""));
                // A non-empty value is split on a separator, with each piece kept in order;
                // splitting "" yields one empty element, so that case still produces a one-item
                // list.
                if (getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 41), "") != null) {
                    String[] split = getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 203), "").split(HexDecryptUtils.decrypt(new byte[]{}, 100));
                    if (split != null && split.length > 0) {
                        List<String> arrayList = new ArrayList<String>();
                        for (int i2 = 0; i2 < split.length; i2++) {
                            arrayList.add(split[i2]);
                        }
                        setTagList(arrayList);
                    }
                }
                // The tag array is set only when the key holds text; when the key is absent it
                // becomes an empty array, and when it is present but empty it keeps its earlier
                // value.
                if (getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 81), null) != null) {
                    String tagValue = getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 170), "");
                    if (!TextUtils.isEmpty(tagValue)) {
                        setTagArray(tagValue.split(HexDecryptUtils.decrypt(new byte[]{}, 94)));
                    }
                } else {
                    setTagArray(new String[]{});
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public void setPrivacyAccepted(boolean z) {
        this.privacyAccepted = z;
    }

    public void setInterstitialEnabled(boolean z) {
        this.interstitialEnabled = z;
    }

    public boolean isAdsEnabled() {
        return this.adsEnabled;
    }

    public void setImmersiveEnabled(boolean z) {
        this.immersiveEnabled = z;
    }

    public boolean isShowLogo() {
        return this.showLogo;
    }

    public boolean isHideStatusBar() {
        return this.hideStatusBar;
    }

    public boolean isGuideShown() {
        return this.guideShown;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public boolean isBannerEnabled() {
        return this.bannerEnabled;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getSplashUrl() {
        return this.splashUrl;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public int getSplashStyle() {
        return this.splashStyle;
    }

    public int getSlotIndex() {
        return this.slotIndex;
    }

    public int getCloseDelay() {
        return this.closeDelay;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public String getTitle() {
        return this.title;
    }

    public String getConfigUrl() {
        return this.configUrl;
    }

    /** The game's screen orientation as an ActivityInfo constant: 0 (landscape) or 1 (portrait), as the screen is. */
    public int getScreenOrientation() {
        Context context = MainController.getInstance2().getContext();
        // Any orientation other than landscape, including an undefined one, is reported as
        // portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** The class name (as Activity.getLocalClassName gives it) of the game's page, from the config. */
    public String getPageName() {
        return getConfigValue("pageName", "");
    }

    /** The class name (or part of it) of the activity that deeplinks open, from the config. */
    public String getDeeplinkClassName() {
        return getConfigValue("deeplinkClass", "");
    }

    /** The publisher's name for the agreement text, from the config; empty when the game names none. */
    public String getCompanyName() {
        return getConfigValue("companyName", "");
    }

    /** Set once the update dialog has been answered or was not needed. */
    public void setDialogDismissed(boolean dismissed) {
        this.dialogDismissed = dismissed;
    }

    /**
     * Unlike getConfigValue, this reads valueMap with no API-level check and returns "" for a
     * missing key.
     */
    public String getAttribute(String str) {
        if (valueMap != null && valueMap.containsKey(str)) {
            return valueMap.get(str);
        }
        return "";
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isAutoCloseEnabled() {
        return this.autoCloseEnabled;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getButtonSize() {
        return this.buttonSize;
    }

    public int getSplashDuration() {
        return this.splashDuration;
    }

    public String getCustomText() {
        return this.customText;
    }

    public boolean isInterstitialEnabled() {
        return this.interstitialEnabled;
    }

    public boolean isLoggingEnabled() {
        return this.loggingEnabled;
    }

    public ArrayMap<String, String> getValueMap() {
        return valueMap;
    }

    public String[] getTagArray() {
        return tagArray;
    }

    public void setTagArray(String[] strArr) {
        this.tagArray = strArr;
    }

    public boolean isNativeAdEnabled() {
        return this.nativeAdEnabled;
    }

    public void setNativeAdEnabled(boolean z) {
        this.nativeAdEnabled = z;
    }

    public void setVersionName(String str) {
        this.versionName = str;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isRootFlag() {
        return rootFlag;
    }

    public void setRootFlag(boolean z) {
        this.rootFlag = z;
    }

    public boolean isShortcutEnabled() {
        return this.shortcutEnabled;
    }

    public void setShortcutEnabled(boolean z) {
        this.shortcutEnabled = z;
    }

    public void setCustomText(String str) {
        this.customText = str;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String str) {
        this.footer = str;
    }

    public void setTagList(List<String> list) {
        this.tagList = list;
        LogUtils.uploadLogs(list);
    }

    public String getConfigSuffix() {
        // Used by getStatusText as the fallback text when ConfigStore holds none.
        return ConfigHolder.getInstance().getSuffix();
    }

    public View createView(Context context, boolean customStyle) {
        // Passing true lets buildView show the display-mode icon when the mode calls for one.
        return buildView(context, customStyle, true);
    }

    public void applyFullscreen(Activity activity) {
        // The fullscreen flag and system UI hiding apply only when isBannerEnabled is true, and
        // the cutout mode only when isAutoRefresh is also true.
        if (getInstance().isBannerEnabled()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isAutoRefresh()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Immersive sticky full screen with hidden navigation bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public void applyCutoutMode(Activity activity) {
        // layoutInDisplayCutoutMode exists from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 28) {
            int i = activity.getResources().getDisplayMetrics().widthPixels;
            int i2 = activity.getResources().getDisplayMetrics().heightPixels;
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 12) + i + HexDecryptUtils.decrypt(new byte[]{}, 89) + i2);
            // The shorter side is always passed first. For example, a 1080 by 1920 screen gives
            // about 0.56, which is under 0.8, so content is laid out into the cutout; a 1200 by
            // 1400 screen gives about 0.86 and is left alone.
            double divideScale = i < i2 ? DeviceUtils2.divideScale(i, i2, 1) : DeviceUtils2.divideScale(i2, i, 1);
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 50) + divideScale);
            if (divideScale < 0.8d) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which lets the window extend
                // into cutouts on the short edges.
                attributes.layoutInDisplayCutoutMode = 1;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public View buildView(final Context context, boolean z, boolean z2) {
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 110));
        View view = null;
        // With z set, the result is a bare full-screen image view on an opaque black background,
        // with no splash text; it still gets the corner-tap listener.
        if (z) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(-16777216);
            view = imageView;
        } else if (!getInstance().isHideStatusBar()) {
            // A manifest meta-data string chooses the image scaling; a value that matches none of
            // the three strings keeps FIT_XY.
            String metaDataString = DeviceUtils2.getMetaDataString(context, Base64DecryptUtils.decrypt(new byte[]{}, 6));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (metaDataString.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (metaDataString.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (metaDataString.equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            // A layout resource with a fixed name, when the package has one (getIdentifier returns
            // 0 otherwise), is inflated and returned with none of the splash filling below,
            // including the serial line.
            int identifier = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 64), context.getPackageName());
            if (identifier > 0) {
                view = View.inflate(context, identifier, null);
            } else {
                view = View.inflate(context, R.layout.splash_layout, null);
                ImageView splashImage = (ImageView) view.findViewById(R.id.splash_image);
                splashImage.setScaleType(scaleType);
                // Only FIT_XY stretches the image to fill its parent; the other scale types keep
                // the layout's own size for it.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    splashImage.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                }
                // The banner URL is treated as an asset path; on an IOException the stack trace is
                // printed and the image stays empty.
                if (!TextUtils.isEmpty(getInstance().getBannerUrl())) {
                    try {
                        InputStream open = context.getAssets().open(getInstance().getBannerUrl());
                        Bitmap decodeStream = BitmapFactory.decodeStream(open);
                        open.close();
                        splashImage.setImageBitmap(decodeStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int drawableId;
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 200) + widthPixels + Base64DecryptUtils.decrypt(new byte[]{}, 15) + heightPixels);
                    // This is the same short-to-long side ratio as in applyCutoutMode. Below 0.8
                    // (for example 1080 by 2340) the long-screen drawable is picked; otherwise
                    // (for example 1536 by 2048, which gives 0.75, still long; 1600 by 1920 gives
                    // about 0.83) the normal one is used.
                    double divideScale2 = widthPixels < heightPixels ? DeviceUtils2.divideScale((double) widthPixels, heightPixels, 1) : DeviceUtils2.divideScale((double) heightPixels, widthPixels, 1);
                    LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 134) + divideScale2);
                    if (divideScale2 < 0.8d) {
                        drawableId = R.drawable.splash_long_screen;
                    } else {
                        drawableId = R.drawable.splash_normal_screen;
                    }
                    if (drawableId > 0) {
                        splashImage.setImageResource(drawableId);
                    }
                }
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.splash_info_container);
                int sideMargin = DensityUtils.dipToPx(context, 6.0f);
                int bottomMargin = DensityUtils.dipToPx(context, 30.0f);
                int textSize = 12;
                int orientation = context.getResources().getConfiguration().orientation;
                // Configuration orientation 2 is landscape and 1 is portrait; the info lines use
                // 14 sp in landscape and 12 sp otherwise.
                if (orientation == 2) {
                    textSize = 14;
                } else if (orientation == 1) {
                    textSize = 12;
                }
                // The whole text block, including the mode icon, is built only when
                // isAutoCloseEnabled is true; otherwise the container keeps whatever the layout
                // declares.
                if (getInstance().isAutoCloseEnabled()) {
                    if (getInstance().getButtonSize() != -1) {
                        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        // The config's button size is used directly in pixels as the bottom
                        // margin, while the fallback is 30 dp converted to pixels.
                        layoutParams5.setMargins(sideMargin, 0, sideMargin, getInstance().getButtonSize());
                        linearLayout.setLayoutParams(layoutParams5);
                    } else {
                        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams5.setMargins(sideMargin, 0, sideMargin, bottomMargin);
                        linearLayout.setLayoutParams(layoutParams5);
                    }
                    TextView headerView = new TextView(context);
                    headerView.setMaxLines(1);
                    headerView.setGravity(Gravity.CENTER);
                    // Style 1 is Typeface.BOLD.
                    headerView.setTypeface(Typeface.defaultFromStyle(1));
                    headerView.setTextColor(context.getResources().getColor(android.R.color.black));
                    headerView.setText(context.getResources().getString(R.string.splash_header_text));
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    final AutoSizeTextView noticeView = new AutoSizeTextView(context);
                    noticeView.setMaxLines(1);
                    noticeView.setGravity(Gravity.CENTER);
                    noticeView.setTextColor(context.getResources().getColor(android.R.color.black));
                    // The maximum, minimum and margin values are pixel counts converted from 14, 8
                    // and 6 dp.
                    noticeView.setmMaxTextSize(DensityUtils.dipToPx(context, 14.0f));
                    noticeView.setmMinTextSize(DensityUtils.dipToPx(context, 8.0f));
                    noticeView.setmMargin(DensityUtils.dipToPx(context, 6.0f));
                    // It starts hidden. The delayed task copies the header's visibility, and by
                    // the time it runs that visibility has already been set from noticeVisibility
                    // further down.
                    noticeView.setVisibility(View.GONE);
                    noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                    noticeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noticeView.setVisibility(headerView.getVisibility());
                        }
                    }, 100L);
                    final AutoSizeTextView secondNoticeView = new AutoSizeTextView(context);
                    secondNoticeView.setMaxLines(1);
                    secondNoticeView.setGravity(Gravity.CENTER);
                    secondNoticeView.setTextColor(context.getResources().getColor(android.R.color.black));
                    secondNoticeView.setmMaxTextSize(DensityUtils.dipToPx(context, 14.0f));
                    secondNoticeView.setmMinTextSize(DensityUtils.dipToPx(context, 8.0f));
                    secondNoticeView.setmMargin(DensityUtils.dipToPx(context, 6.0f));
                    secondNoticeView.setVisibility(View.GONE);
                    secondNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                    secondNoticeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondNoticeView.setVisibility(headerView.getVisibility());
                        }
                    }, 100L);
                    final AutoSizeTextView descriptionView = new AutoSizeTextView(context);
                    descriptionView.setMaxLines(1);
                    descriptionView.setGravity(Gravity.CENTER);
                    descriptionView.setTextColor(context.getResources().getColor(android.R.color.black));
                    descriptionView.setmMaxTextSize(DensityUtils.dipToPx(context, 14.0f));
                    descriptionView.setmMinTextSize(DensityUtils.dipToPx(context, 8.0f));
                    descriptionView.setmMargin(DensityUtils.dipToPx(context, 6.0f));
                    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                    // These four lines are posted visible after 100 ms; the lines not added to the
                    // container are also set GONE below, but those views are never attached.
                    descriptionView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            descriptionView.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView appInfoView = new AutoSizeTextView(context);
                    appInfoView.setMaxLines(1);
                    appInfoView.setGravity(Gravity.CENTER);
                    appInfoView.setTextColor(context.getResources().getColor(android.R.color.black));
                    appInfoView.setmMaxTextSize(DensityUtils.dipToPx(context, 14.0f));
                    appInfoView.setmMinTextSize(DensityUtils.dipToPx(context, 8.0f));
                    appInfoView.setmMargin(DensityUtils.dipToPx(context, 6.0f));
                    appInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                    appInfoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appInfoView.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView titleView = new AutoSizeTextView(context);
                    titleView.setMaxLines(1);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleView.setmMaxTextSize(DensityUtils.dipToPx(context, 14.0f));
                    titleView.setmMinTextSize(DensityUtils.dipToPx(context, 8.0f));
                    titleView.setmMargin(DensityUtils.dipToPx(context, 6.0f));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView deviceIdView = new AutoSizeTextView(context);
                    deviceIdView.setMaxLines(1);
                    deviceIdView.setGravity(Gravity.CENTER);
                    deviceIdView.setTextColor(context.getResources().getColor(android.R.color.black));
                    deviceIdView.setmMaxTextSize(DensityUtils.dipToPx(context, 14.0f));
                    deviceIdView.setmMinTextSize(DensityUtils.dipToPx(context, 8.0f));
                    deviceIdView.setmMargin(DensityUtils.dipToPx(context, 6.0f));
                    deviceIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                    deviceIdView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceIdView.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    String string = context.getResources().getString(R.string.splash_notice_text);
                    noticeView.setText(string);
                    secondNoticeView.setText(R.string.splash_second_notice_text);
                    // Lines shorter than the notice text are padded on both sides to centre them;
                    // letters and digits count as half a character.
                    String str = getInstance().getDescription() + Base64DecryptUtils.decrypt(new byte[]{}, 52) + getInstance().getSubtitle();
                    // Worked example for the padding: with a 10-character notice and text "Game
                    // 1", the weight is 4 letters at 0.5, a space at 1 and a digit at 0.5, which
                    // gives 3.5. (10 - 3.5) / 2 + 1 = 4.25, truncated to 4, so the padding string
                    // is repeated 4 times on each side.
                    if (!TextUtils.isEmpty(str)) {
                        float f = 0.0f;
                        int length = str.length();
                        while (true) {
                            length--;
                            if (length < 0) {
                                break;
                            }
                            char charAt = str.charAt(length);
                            if (Character.isDigit(charAt) || (charAt >= 'A' && charAt <= 'Z') || (charAt >= 'a' && charAt <= 'z')) {
                                f = (float) (f + 0.5d);
                            } else {
                                f += 1.0f;
                            }
                        }
                        // Text whose weight reaches the notice length is shown unpadded.
                        if (string.length() > f) {
                            int length2 = (int) ((((float) (string.length() - f)) / 2.0f) + 1.0f);
                            if (length2 > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < length2; i++) {
                                    stringBuffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                                }
                                str = stringBuffer.toString() + str + stringBuffer.toString();
                            }
                        }
                        descriptionView.setText(str);
                    }
                    // The same centring is applied to the app name and config URL joined by a
                    // separator.
                    String str2 = getInstance().getAppName() + Base64DecryptUtils.decrypt(new byte[]{}, 168) + getInstance().getConfigUrl();
                    if (!TextUtils.isEmpty(str2)) {
                        float f2 = 0.0f;
                        int length3 = str2.length();
                        while (true) {
                            length3--;
                            if (length3 < 0) {
                                break;
                            }
                            char charAt2 = str2.charAt(length3);
                            if (Character.isDigit(charAt2) || (charAt2 >= 'A' && charAt2 <= 'Z') || (charAt2 >= 'a' && charAt2 <= 'z')) {
                                f2 = (float) (f2 + 0.5d);
                            } else {
                                f2 += 1.0f;
                            }
                        }
                        if (string.length() > f2) {
                            int length4 = (int) ((((float) (string.length() - f2)) / 2.0f) + 1.0f);
                            if (length4 > 0) {
                                StringBuffer stringBuffer2 = new StringBuffer();
                                for (int i2 = 0; i2 < length4; i2++) {
                                    stringBuffer2.append(Base64DecryptUtils.decrypt(new byte[]{}, 215));
                                }
                                str2 = stringBuffer2.toString() + str2 + stringBuffer2.toString();
                            }
                        }
                        appInfoView.setText(str2);
                    }
                    // The title gets the same padding. Unlike the two lines above, it is set
                    // unpadded both when it is already as wide as the notice and when the pad
                    // count is not positive.
                    String title = getInstance().getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        float f3 = 0.0f;
                        int length5 = title.length();
                        while (true) {
                            length5--;
                            if (length5 < 0) {
                                break;
                            }
                            char charAt3 = title.charAt(length5);
                            if (Character.isDigit(charAt3) || (charAt3 >= 'A' && charAt3 <= 'Z') || (charAt3 >= 'a' && charAt3 <= 'z')) {
                                f3 = (float) (f3 + 0.5d);
                            } else {
                                f3 += 1.0f;
                            }
                        }
                        if (string.length() > f3) {
                            int length6 = (int) ((((float) (string.length() - f3)) / 2.0f) + 1.0f);
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 164) + length6);
                            if (length6 > 0) {
                                StringBuffer stringBuffer3 = new StringBuffer();
                                for (int i3 = 0; i3 < length6; i3++) {
                                    stringBuffer3.append(Base64DecryptUtils.decrypt(new byte[]{}, 147));
                                }
                                titleView.setText(stringBuffer3.toString() + title + stringBuffer3.toString());
                            } else {
                                titleView.setText(title);
                            }
                        } else {
                            titleView.setText(title);
                        }
                    }
                    // The colour comes from the config through parseHexOr and replaces the black
                    // set when each view was created.
                    headerView.setTextColor(getInstance().getRetryCount());
                    noticeView.setTextColor(getInstance().getRetryCount());
                    secondNoticeView.setTextColor(getInstance().getRetryCount());
                    descriptionView.setTextColor(getInstance().getRetryCount());
                    appInfoView.setTextColor(getInstance().getRetryCount());
                    titleView.setTextColor(getInstance().getRetryCount());
                    deviceIdView.setTextColor(getInstance().getRetryCount());
                    // The header and both notice lines show only when the notice resource has text
                    // and isInterstitialEnabled is true.
                    int noticeVisibility = noticeView.getText().length() > 0 && getInstance().isInterstitialEnabled() ? View.VISIBLE : View.GONE;
                    headerView.setVisibility(noticeVisibility);
                    noticeView.setVisibility(noticeVisibility);
                    secondNoticeView.setVisibility(noticeVisibility);
                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                    // Clears the views the layout put in the container, so it ends up holding only
                    // the icon and the lines added below, in the order they are added.
                    linearLayout.removeAllViews();
                    // Modes 1 to 3 each pick their own icon, and any other value hides it; the
                    // mode is captured so the click handler reports the mode in force when the
                    // view was built.
                    final int displayMode2 = getInstance().getDisplayMode();
                    final ImageView imageView4 = new ImageView(context);
                    Drawable drawable;
                    switch (displayMode2) {
                        case 1:
                            imageView4.setVisibility(View.VISIBLE);
                            drawable = context.getResources().getDrawable(R.drawable.display_mode_one_icon);
                            imageView4.setImageDrawable(drawable);
                            break;
                        case 2:
                            imageView4.setVisibility(View.VISIBLE);
                            drawable = context.getResources().getDrawable(R.drawable.display_mode_two_icon);
                            imageView4.setImageDrawable(drawable);
                            break;
                        case 3:
                            imageView4.setVisibility(View.VISIBLE);
                            drawable = context.getResources().getDrawable(R.drawable.display_mode_three_icon);
                            imageView4.setImageDrawable(drawable);
                            break;
                        default:
                            imageView4.setVisibility(View.GONE);
                            break;
                    }
                    // A caller passing false for z2 never sees the icon, whatever the mode.
                    if (!z2) {
                        imageView4.setVisibility(View.GONE);
                    }
                    imageView4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            String str = getStatusText(context, displayMode2);
                            // getStatusText can return empty text for modes other than 2; no
                            // dialog opens then.
                            if (!TextUtils.isEmpty(str)) {
                                showDialog(context, str);
                            }
                        }
                    });
                    int iconWidth = DensityUtils.dipToPx(context, 40.0f);
                    int iconHeight = DensityUtils.dipToPx(context, 50.0f);
                    LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    layoutParams7.bottomMargin = DensityUtils.dipToPx(context, 20.0f);
                    layoutParams7.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout.addView(imageView4, layoutParams7);
                    linearLayout.addView(headerView, layoutParams6);
                    linearLayout.addView(noticeView, layoutParams6);
                    linearLayout.addView(secondNoticeView, layoutParams6);
                    // The description line is left out only when both the description and the
                    // subtitle are empty.
                    if (TextUtils.isEmpty(getInstance().getDescription()) && TextUtils.isEmpty(getInstance().getSubtitle())) {
                        descriptionView.setVisibility(View.GONE);
                    } else {
                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 108));
                        linearLayout.addView(descriptionView, layoutParams6);
                    }
                    if (TextUtils.isEmpty(getInstance().getAppName()) && TextUtils.isEmpty(getInstance().getConfigUrl())) {
                        appInfoView.setVisibility(View.GONE);
                    } else {
                        linearLayout.addView(appInfoView, layoutParams6);
                    }
                    if (!TextUtils.isEmpty(getInstance().getTitle())) {
                        linearLayout.addView(titleView, layoutParams6);
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                    String deviceId = getInstance().getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        // The device id is trimmed and shown after a fixed label.
                        deviceIdView.setText(HexDecryptUtils.decrypt(new byte[]{}, 124) + deviceId.trim());
                        linearLayout.addView(deviceIdView, layoutParams6);
                    } else {
                        deviceIdView.setVisibility(View.GONE);
                    }
                }
                // The serial line shows only when DeviceUtils gives a non-empty hashed serial, and
                // it is filled even when the text block above was skipped.
                String serial = DeviceUtils.getHashedSerial();
                TextView serialView = (TextView) view.findViewById(R.id.splash_serial_text);
                if (!TextUtils.isEmpty(serial)) {
                    serialView.setText(serial);
                    serialView.setVisibility(View.VISIBLE);
                } else {
                    serialView.setVisibility(View.GONE);
                }
            }
        }
        if (view != null) {
            // Three taps in the top-left corner trigger the debug panel once.
            view.setOnTouchListener(new View.OnTouchListener() {
                public int tapCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 109) + tapCount);
                        // Taps are counted in view pixels within 200 of the top-left corner; taps
                        // elsewhere neither count nor reset the count.
                        if (x < 200.0f && y < 200.0f) {
                            tapCount++;
                            if (tapCount >= 3) {
                                // Resetting to -1000 means another 1003 corner taps would be
                                // needed before the panel opens again.
                                tapCount = -1000;
                                try {
                                    DebugPanel.open(MainController.getInstance2().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 237) + DeviceUtils.getStoredFlag());
                            }
                        }
                    }
                    // Returning true consumes every touch that reaches the root view, in or out of
                    // the corner.
                    return true;
                }
            });
        }
        return view;
    }

    public int getDisplayMode() {
        String configString = ConfigStore.fetchConfig(Base64DecryptUtils.decrypt(new byte[]{}, 13));
        // Falls back to ConfigHolder's default mode when nothing is stored; a stored non-numeric
        // value makes Integer.parseInt throw out of this method and out of buildView.
        return TextUtils.isEmpty(configString) ? ConfigHolder.getInstance().getDefaultMode() : Integer.parseInt(configString);
    }

    public void showDialog(final Context context, String str) {
        final Dialog dialog = new Dialog(context, R.style.notice_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.notice_dialog, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.notice_dialog_title)).setText(context.getResources().getString(R.string.notice_dialog_title));
        TextView textView = (TextView) inflate.findViewById(R.id.notice_dialog_content);
        textView.setScrollbarFadingEnabled(false);
        // Long text scrolls within half the screen height; a 2000-pixel-high screen caps the
        // content at 1000 pixels.
        textView.setMaxHeight((int) (((double) context.getResources().getDisplayMetrics().heightPixels) * 0.5d));
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(str);
        ((TextView) inflate.findViewById(R.id.notice_dialog_confirm)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f, 300.0f}).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        // The dialog can't be cancelled by back or by an outside touch, so the confirm button is
        // the only way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The size is applied after show(). The width is 80% of the screen, for example 864 pixels
        // on a 1080-pixel screen, and a height of -2 is WRAP_CONTENT.
        attributes.width = (int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.8d);
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    public String getStatusText(Context context, int i) {
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 216) + i);
        int displayMode = getInstance().getDisplayMode();
        String str;
        // For a mode other than 2, or for mode 2 when it is the current mode, the text is the
        // stored one or else the config suffix. That text is returned even when empty, except that
        // empty text for mode 2 falls through.
        if (i != 2 || displayMode == i) {
            str = ConfigStore.fetchConfig(HexDecryptUtils.decrypt(new byte[]{}, 53));
            if (TextUtils.isEmpty(str)) {
                str = getInstance().getConfigSuffix();
            }
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 141) + str);
            if (i != 2 || !TextUtils.isEmpty(str)) {
                return str;
            }
        }
        // This resource text is used for mode 2 when the current mode differs (for example when
        // the icon shows mode 2 but the mode is now 3), or when mode 2 has no other text.
        str = context.getResources().getString(R.string.display_mode_status_text);
        return str;
    }
}
