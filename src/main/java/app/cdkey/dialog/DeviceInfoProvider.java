/*
 * Declares a wide contract with no state or logic of its own, so all behaviour and any shared
 * state come from the implementing class. Several methods take or register callback types nested
 * in DeeplinkManager, one takes an AdCallback, and two declare reflection exceptions, which ties
 * implementers and callers to those types. Six methods take a LifecycleOwner and follow the
 * androidx lifecycle callback names, but the interface extends no observer type. Many methods
 * share parameter lists, so the argument order at call sites is the only thing that keeps them
 * apart.
 */
package app.cdkey.dialog;

import ad.adapter.base.AdCallback;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DeviceInfoProvider {

    void d(String tag, String message);

    String getImsi();

    /**
     * Has the same signature as onCreate in androidx DefaultLifecycleObserver, so a class that
     * implements both interfaces satisfies both with one method.
     */
    void onCreate(LifecycleOwner owner);

    void storeCredential(String key, String value);

    void clearKey(String key);

    void removeEntry(String key);

    void reportEvent(int code, String name, int count);

    void markShown(String placement);

    String getLabel(int index);

    String getDescription(int index);

    void setTimeout(int millis);

    /**
     * Headers must be a concrete HashMap, not any Map; sendBatch takes its map first and its url
     * second, the opposite order to this method.
     */
    void sendRequest(String url, HashMap<String, String> headers, int timeout);

    String getSessionToken();

    void updateConfig(String key, String value, boolean persist);

    void resetState();

    boolean isEnabled(String name);

    boolean isReady();

    /**
     * Has the same parameter list as registerSdkCallback and notifySdkCallback, so these three
     * differ only by name.
     */
    void registerCallback(int id, DeeplinkManager.SdkCallback callback);

    void flushQueue();

    void resumeSync();

    String getUserId();

    void pauseSync();

    void submitReport(String appId, String title, String body, String tag, String extra, int level);

    boolean hasPermission();

    void startService();

    void adjustVolume(String name, int level, float ratio);

    void unregisterTag(String tag);

    /**
     * Declares the checked exceptions that java.lang.reflect.Method.invoke throws, so every caller
     * must catch or rethrow both of them.
     */
    String readPropertyValue() throws IllegalAccessException, InvocationTargetException;

    String getDeviceModel();

    long getStartTime();

    String encodeValue(String raw);

    String getRegion();

    String getVersionName();

    String getBuildNumber();

    boolean isNetworkAvailable();

    int getBatteryLevel();

    void refreshToken();

    void retry();

    String getSerial();

    void recordMetric(String name, int count, double value);

    boolean isInstalled();

    void setOrientation(int mode);

    void onBoot();

    void setVolumeLevel(int level);

    void scheduleTask(int id, String name, String payload, float weight, int priority);

    void restartSession();

    /**
     * The entries use the raw Map type and the result is a plain Object, so callers must cast the
     * result and get no compile-time check on the map contents.
     */
    Object mergeEntries(String key, List<Map> entries);

    void setBrightness(int level);

    void dispatchPending();

    void sendWarning(String message);

    String getLocale();

    void setRatio(String key, float ratio);

    void trackEvent(int category, int action, String label);

    int getRetryLimit();

    String hashValue(String input);

    void clearEntry(String key);

    boolean isSupported(int feature);

    void stopTimer();

    void setSize(int width, int height);

    void setPadding(int left, int top);

    /**
     * The only method that takes DeeplinkManager.AppCallback.
     */
    void registerAppCallback(DeeplinkManager.AppCallback callback);

    void removeSession(String id);

    String buildKey(String prefix, String suffix);

    /**
     * Matches submitDetail except in the sixth parameter, a String here and a HashMap there; three
     * adjacent int parameters can be swapped without a compile error.
     */
    void reportDetailed(int type, String name, int width, int height, int count, String tag, String label, String extra);

    int getFailureCount();

    void putPair(String key, String value);

    void saveSetting(String key, String value);

    void markDone(String id);

    void setEnabled(boolean enabled, long delay);

    int getTotalCount();

    void waitFor(long millis);

    void removeToken(String token);

    String getToken();

    void setToken(String token);

    /**
     * The stream comes from the caller, and the signature does not say which side closes it.
     */
    String readStream(BufferedInputStream stream);

    void closeSession();

    int indexOf(String key);

    /**
     * Has thirteen positional parameters, ten of them String and four int, so swapped arguments
     * still compile; the order is the only guard. reportRecord uses the same order but puts a
     * HashMap of extras in tenth place and drops the final String.
     */
    void reportFull(int kind, String name, String id, String title, String body, int width, int height, int x, int y, String label, String tag, String source, String extra);

    void setLabel(String key, String label);

    void configure(int mode, int x, int y, String name);

    int getCount();

    void clearAt(String key);

    void loadFile(String path);

    String decodeFrom(String value);

    void storePair(String key, String value);

    void removeKey(String key);

    void setName(int index, String name);

    void pause();

    void updateRatio(String first, String second, float ratio);

    void reset();

    void onError();

    void flushAll();

    void processEntry(String entry);

    void replaceValue(String from, String to);

    String formatRange(int start, int end);

    String getSnapshot();

    void clearAll();

    void stopAll();

    void init();

    void schedule(String name, int delay, int interval, int count);

    /**
     * Takes the parameter map before the url, the reverse of sendRequest, and adds a retry count,
     * a tag and a priority.
     */
    void sendBatch(HashMap<String, String> params, String url, int retries, String tag, int priority);

    void enqueue(String url);

    void setDefault(String first, String second, String third);

    void commit();

    boolean matchesCode(String code, int version);

    void flushCache();

    void applyFilter(String name, String key, String value, String mode);

    void setLimits(int min, int max);

    void rememberKey(String key);

    boolean isActive();

    int getState();

    void cancelName(String name);

    String resolvePath(String path);

    void addTag(String tag);

    String wrapValue(String value);

    void clearTags();

    void setCoordinates(double x, double y, int zoom);

    void updateKey(String first, String second);

    String trimValue(String value);

    void setStyle(String name, int size, float scale);

    void setMuted(boolean muted);

    void toggle();

    void removeItem(String item);

    boolean hasItems();

    /**
     * Returns a concrete HashMap; whether it is a live or a copied map depends on the implementer.
     */
    HashMap<String, String> getParams();

    void setPriority(int priority);

    boolean isPaused();

    boolean isVisible();

    void clearQueue();

    void clearEntries();

    void addEntry(String entry);

    void setValue(String key, int count, double ratio);

    boolean containsKey(String key);

    void removeFromList(String item);

    void setHeader(String header);

    void clearHeaders();

    void finish();

    String getHeader();

    void setDelay(double seconds, int count);

    void resetTimer();

    void cancel();

    int getIndex();

    void clearState();

    void addHeader(String header);

    String getMessage();

    void dismiss();

    void show(String text);

    String getTextValue();

    void replaceText(String from, String to);

    String getKey();

    String getUrl();

    void setBody(String body);

    String getName();

    void reportSummary(String appId, String channel, int version, String os, String device, String locale, int width, int height, String extra);

    void setMode(int mode);

    void load(String name);

    void close();

    void bind(String key, String value);

    void select(String item);

    void reload();

    String joinPath(String first, String second);

    void setAttr(String name, String value);

    void start();

    void stop();

    void setCookie(String cookie);

    void removeCookie(String cookie);

    void clearCookies();

    /**
     * Pairs an int mode with the same HashMap type that getParams returns.
     */
    void setParams(int mode, HashMap<String, String> params);

    void resetParams();

    void addParam(String name);

    boolean isReadOnly();

    void setProperty(String name, String value);

    void clearProperties();

    void attach(Context context);

    void setLanguage(String language);

    boolean isAvailable();

    void removeAlias(String alias);

    void applyRule(int type, int min, int max, String name);

    void setFlag(boolean flag, String name);

    void putEntry(String key, int count, String value);

    int getVersionCode();

    boolean hasKey(String key);

    void disableKey(String key);

    String getRegionCode();

    int getLevel();

    String getTag();

    void addLog(String line);

    void clearLog();

    String getLog();

    void writeLog(String line);

    void flushLog();

    void setLogTag(String tag);

    void refresh();

    boolean canOpen(String path);

    void setVisible(boolean visible, String name);

    void buildQuery(String path, String key, String value, String fragment);

    /**
     * Same layout as reportFull up to the ninth parameter, then a HashMap of extras, then three
     * Strings.
     */
    void reportRecord(int kind, String name, String id, String title, String body, int width, int height, int x, int y, HashMap<String, String> extras, String label, String tag, String source);

    void resetKey(String key);

    void setHeaders(HashMap<String, String> headers);

    int indexOfKey(String key);

    void clearFlags();

    void clearSession();

    /**
     * Shares its signature with registerCallback and notifySdkCallback.
     */
    void registerSdkCallback(int id, DeeplinkManager.SdkCallback callback);

    void setScale(String key, String name, float scale);

    /**
     * The only method that refers to ad.adapter.base.AdCallback; the readiness result is returned
     * directly, with the callback passed alongside.
     */
    boolean isAdReady(AdCallback callback);

    void report(int type, int code, String name, String id, int count, String tag, String label, String extra);

    void setEntry(String key, int count, float ratio);

    void setRange(int min, int max);

    boolean isInRange();

    void setTag(String tag);

    void recycle();

    void prepare();

    boolean isRegistered(String name);

    void unregister(String name);

    String getConfig();

    void register(String name);

    boolean isSet(String key);

    /**
     * Same as report, with one extra String inserted before the last one.
     */
    void configureReport(int type, int code, String name, String id, int count, String tag, String label, String source, String extra);

    void setKey(String key);

    void putValues(String key, String value);

    void notifyChanged();

    String getVersion();

    void setVersion(String version);

    String getDistribution();

    void setCountry(String code);

    void onStart(LifecycleOwner owner);

    void setExtras(HashMap<String, String> extras);

    void setDebug(boolean debug);

    void updateCache(String key, String value, String tag);

    void evictKey(String key);

    void setCount(int count);

    void setAccount(String account);

    void signOut();

    void setOptions(HashMap<String, String> options);

    void setBounds(int x, int y);

    void unbind();

    /**
     * Combines a url and a tag with DeeplinkManager.SdkCallback, the callback type used by
     * registerCallback.
     */
    void requestWith(String url, String tag, DeeplinkManager.SdkCallback callback);

    void release();

    void setReferrer(String referrer);

    void clearSelection();

    void setItemName(int index, String name);

    String getCountryCode();

    void setAlpha(int index, float alpha);

    void setMargins(String key, int left, int top, int right, int bottom, int gravity);

    void enable();

    void disable();

    void setHint(String hint);

    void setLabelText(String text);

    String getPackage();

    String getSource();

    int getMode();

    /**
     * Mixes twelve int and String parameters in an order unlike the other report methods, so
     * arguments copied from them will not line up.
     */
    void reportFinal(String appId, int version, String name, int type, String id, int count, String tag, String label, int width, String source, String extra, int level);

    void setSource(String source);

    void setTarget(String target);

    void setSizeLimits(int min, int max);

    /**
     * The only method that takes DeeplinkManager.ActivityTracker.
     */
    void attachTracker(DeeplinkManager.ActivityTracker tracker);

    void setInterval(int seconds);

    void setPrefix(String prefix);

    void logSample(String name, int count, double ratio, int level);

    void submitDetail(int type, String name, int width, int height, int count, HashMap<String, String> extras, String tag, String label);

    /**
     * Has the same four-String parameter list as setRouteWith, so a call to the wrong one still
     * compiles.
     */
    void setRoute(String from, String to, String key, String value);

    void setRouteWith(String from, String to, String key, String value);

    void clearRoute();

    String resolve(String name);

    void setGeometry(String name, int x, int y, int width, int height);

    void setAnimated(boolean animated);

    void configureGrid(String name, int rows, int cols, int gap);

    void setLocked(boolean locked);

    void setLabelAt(int index, String label);

    String getAnchor();

    void setAnchor(String anchor);

    /**
     * Shares its signature with registerCallback and registerSdkCallback.
     */
    void notifySdkCallback(int id, DeeplinkManager.SdkCallback callback);

    void clearAnchor();

    String getTitle();

    void restore();

    void setDescription(String text);

    void setTotal(int total);

    String getSelection();

    void setSelection(String key, String value);

    int getTotal();

    void resetLayout();

    void setOverrides(String key, HashMap<String, String> overrides);

    String getLayoutName();

    void setItem(String name, String value);

    void recordSample(double start, String label, int count, double ratio, int level);

    String getOaid();

    /**
     * Declares the same reflection exceptions as readPropertyValue, so a boolean answer is only
     * returned when neither is thrown.
     */
    boolean isSupportedOnDevice() throws IllegalAccessException, InvocationTargetException;

    void setAdIds(String placementId, String appId);

    /**
     * Like onCreate, onStart, onPause, onStop and onResume, this matches the
     * DefaultLifecycleObserver callback signature.
     */
    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    String getChannel();

    String getAppName();

    void onStop(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);
}
