package ad.adapter.base;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ad.AdData;

/**
 * One ad request and its state: the game's parameters for it (id, unit, ad type, show type, placement, the adapter
 * that serves it, view type, sizes and any extra values), where it is in its life, and the events it reports.
 * Every event goes to the ad manager's listeners ({@link AdManager}) and is kept in {@link #events}.
 * The ad manager, the ad network's managers and the native ad views all know an ad by this record.
 */
public class AdCallback {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWING = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_FINISHED = 6;
    /** The status listeners get when an ad has run its course. */
    public static final int STATUS_FINISHED = STATE_FINISHED;

    /** Parameter names of the record (the game's ad JSON uses them too). */
    public static final String ID = "id";
    public static final String AD_ID = "adId";
    public static final String APP_ID = "appId";
    public static final String UNIT_ID = "unitId";
    public static final String AD_TYPE = "adType";
    public static final String SHOW_TYPE = "showType";
    public static final String PLACEMENT = "placement";
    public static final String SOURCE = "source";
    public static final String VIEW_TYPE = "viewType";
    public static final String FORMAT = "format";
    public static final String HEIGHT = "height";
    public static final String OFFSET = "offset";

    public final HashMap<String, String> params = new HashMap<>();
    public int state = STATE_IDLE;
    /** What happened to the ad, in order ("shown", "clicked", "error:stage:reason:code:message"...). */
    public final List<String> events = new ArrayList<>();
    public ClickCallback callback;
    public long loadTime;
    public long showTime;
    public int clicks;
    public int delay;
    public boolean counting;
    public String key;
    public String decodedKey;

    public AdCallback() {
    }

    public AdCallback(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /** Reads the game's ad JSON (an object of the record's parameters); false when it isn't one with an id. */
    public boolean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                params.put(name, object.optString(name));
            }
            return getId() != -1;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- parameters ----

    public String getExtra(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public void putExtra(String name, String value) {
        params.put(name, value);
    }

    public String getText(String name) {
        return getExtra(name);
    }

    public String getValue(String name) {
        return getExtra(name);
    }

    public String getConfigValue(String name) {
        return getExtra(name);
    }

    public String decodeValue(String name) {
        return getExtra(name);
    }

    public void setValue(String name, String value) {
        putExtra(name, value);
    }

    public void setParam(String name, String value) {
        putExtra(name, value);
    }

    public void putParam(String name, String value) {
        putExtra(name, value);
    }

    /** The value as a number, or -1 when it isn't one. */
    public int getInt(String name) {
        try {
            return Integer.parseInt(getExtra(name).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getIntParam(String name) {
        return getInt(name);
    }

    /** The record as the game's JSON (what parse reads). */
    public String getContent() {
        return new JSONObject(params).toString();
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void updateParams(HashMap<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    /** Takes over another record's parameters (a newer request for the same ad). */
    public void mergeFrom(AdCallback other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void merge(AdCallback other) {
        mergeFrom(other);
    }

    public void updateFrom(AdCallback other) {
        mergeFrom(other);
    }

    /** The record's id; -1 for an ad the game didn't number (a standalone splash). */
    public int getId() {
        int id = getInt(ID);
        return id < 0 ? -1 : id;
    }

    public int getStatus() {
        return getId();
    }

    public int getPosition() {
        return getId();
    }

    public int getPriority() {
        return getId();
    }

    public String getAdId() {
        return getExtra(AD_ID);
    }

    public String getAppId() {
        return getExtra(APP_ID);
    }

    public String getUnitId() {
        return getExtra(UNIT_ID);
    }

    public String getPlacementId() {
        return getUnitId();
    }

    public String getSlotId() {
        return getUnitId();
    }

    public String getSourceId() {
        return getUnitId();
    }

    public Object getTimeout() {
        return getUnitId();
    }

    public String getViewId() {
        return getUnitId();
    }

    public String getAdType() {
        return getExtra(AD_TYPE);
    }

    public String getShowType() {
        return getExtra(SHOW_TYPE);
    }

    public String getAdFormat() {
        return getExtra(FORMAT);
    }

    public String getPlacement() {
        return getExtra(PLACEMENT);
    }

    /** The adapter (ad network) that serves this ad. */
    public String getSourceName() {
        return getExtra(SOURCE);
    }

    public String getSource() {
        return getSourceName();
    }

    public String getNetworkName() {
        return getSourceName();
    }

    public String getPlatformName() {
        return getSourceName();
    }

    /** The template or style the native view is drawn with. */
    public int getViewType() {
        return getInt(VIEW_TYPE);
    }

    public int getTemplateType() {
        return getViewType();
    }

    public int getType() {
        return getViewType();
    }

    public int getStyle() {
        return getViewType();
    }

    public String getAdStyle() {
        return getExtra("adStyle");
    }

    public String getSizeType() {
        return getExtra("sizeType");
    }

    public String getAdLanguage() {
        return getExtra("language");
    }

    public int getHeight() {
        return Math.max(getInt(HEIGHT), 0);
    }

    /** Where the bottom layer sits: below 100 at the bottom, from 100 on at the top, that far down. */
    public int getOffset() {
        return Math.max(getInt(OFFSET), 0);
    }

    /** The parameter of that name: what a view keeps about itself. */
    public String findView(String name) {
        return getExtra(name);
    }

    public String getSummary() {
        return "ad " + getId() + " " + getAdType() + "/" + getShowType() + " at " + getPlacement() + " by "
                + getSourceName();
    }

    @Override
    public String toString() {
        return getSummary();
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDecodedKey(String decodedKey) {
        this.decodedKey = decodedKey;
    }

    public boolean isReady() {
        return state == STATE_LOADED;
    }

    public boolean useDefaultContainer() {
        return TextUtils.isEmpty(getPlacement());
    }

    public boolean isFilterExempt() {
        return "1".equals(getExtra("filterExempt"));
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public void markLoadTime() {
        loadTime = System.currentTimeMillis();
        state = STATE_LOADING;
    }

    public void markShowTime() {
        showTime = System.currentTimeMillis();
    }

    /** The manager hands the ad to its adapter to open: it is fetched now, so it loads until it shows. */
    public void markOpening() {
        event("opening", STATE_LOADING);
    }

    /** The network answered: the ad's state stays as it is until it is ready. */
    public void markLoaded() {
        events.add("answered");
    }

    public void onLoaded() {
        event("loaded", STATE_LOADED);
    }

    public void onReady() {
        event("ready", STATE_LOADED);
    }

    /** The ad is ready to be asked for (again); a closed or finished one stays so. */
    public void recycle() {
        if (state == STATE_CLOSED || state == STATE_FINISHED) {
            events.add("recycled");
        } else {
            event("loaded", STATE_LOADED);
        }
    }

    public void onShown() {
        event("shown", STATE_SHOWING);
    }

    public void onShow() {
        onShown();
    }

    public void show() {
        event("closed", STATE_CLOSED);
    }

    public void onImpression() {
        event("impression", state);
    }

    public void onClick() {
        clicks++;
        event("clicked", state);
        AdManager.sharedInstance().notifyClicked(this);
    }

    public void onClicked() {
        onClick();
    }

    public void recordClick() {
        onClick();
    }

    /** The player earned the reward. */
    public void onSuccess() {
        event("reward", state);
    }

    public void onComplete() {
        event("complete", state);
    }

    public void onClosed() {
        event("closed", STATE_CLOSED);
    }

    public void onFinish() {
        markFinished();
    }

    public void finish() {
        markFinished();
    }

    public void markFinished() {
        event("finished", STATE_FINISHED);
    }

    public void startCount() {
        counting = true;
    }

    public void setDelay(int delay) {
        this.delay = delay;
        counting = false;
    }

    /** A shown ad was asked for again: it shows anew. */
    public void clear() {
        events.add("clear");
    }

    public void prepare() {
        event("showing", STATE_SHOWING);
    }

    public void retryLoad() {
        events.add("retry");
    }

    public void reset() {
        events.add("reset");
    }

    public void detach() {
        events.add("detach");
    }

    public void dispose() {
        callback = null;
    }

    public void release() {
        if (state != STATE_FINISHED) {
            event("closed", STATE_CLOSED);
        }
    }

    public void destroy() {
        release();
    }

    public void notifyFiltered() {
        event("filtered", STATE_CLOSED);
    }

    // ---- reports ----

    public void reportError(String stage, String reason, String code, String message) {
        event("error:" + stage + ":" + reason + ":" + code + ":" + message, STATE_CLOSED);
    }

    public void reportError(String stage, String reason) {
        reportError(stage, reason, "", "");
    }

    public void reportFailure(String stage, String reason, String code, String message) {
        reportError(stage, reason, code, message);
    }

    public void reportLoadFailure(String stage, String reason, String code, String message) {
        reportError(stage, reason, code, message);
    }

    public void logError(String stage, String reason, String code, String message) {
        reportError(stage, reason, code, message);
    }

    public void logEvent(String stage, String reason, String code, String message) {
        events.add("event:" + stage + ":" + reason + ":" + code + ":" + message);
    }

    public void reportEvent(String stage, String reason, String code, String message) {
        logEvent(stage, reason, code, message);
    }

    public void reportEvent(String name, String value) {
        track(name, value);
    }

    public void report(String name, String value) {
        track(name, value);
    }

    public void track(String name, String value) {
        events.add(name + ":" + value);
    }

    public void onLoadFailed(String code, String message) {
        reportError("load", "", code, message);
    }

    /** The ad couldn't be opened: the game hears it as an open with no material. */
    public void onShowFailed(String code, String message) {
        reportError("show", "", code, message);
        AdManager.sharedInstance().notifyOpenResult(this, AdData.NO_MATERIAL, null);
    }

    /** The adapter loaded the ad's native material. */
    public void onNativeLoaded(AdData holder) {
        if (callback != null) {
            callback.onError(holder);
        }
        AdManager.sharedInstance().notifyNativeLoaded(this);
    }

    private void event(String name, int newState) {
        events.add(name);
        if (newState != state) {
            state = newState;
            AdManager.sharedInstance().notifyStatus(this, newState);
        }
    }

    // ---- events of ads the game didn't number ----

    /** Events that concern an ad by its unit alone; kept in {@link #unitEvents}. */
    public static final List<String> unitEvents = new ArrayList<>();

    public enum ActivityTracker { LOAD_FAILED, SHOW_FAILED }

    public enum Slot { TITLE, ICON, BUTTON }

    public enum EventType { ERROR, SHOWN, IMPRESSION, CLICKED, CLOSED }

    public enum Event { IMAGE_FAILED }

    public static void report(String unitId, ActivityTracker type, Object id) {
        unitEvents.add(unitId + ":" + type + ":" + id);
    }

    public static void bindView(Object view, Slot slot, Object id) {
        unitEvents.add(view + ":" + slot + ":" + id);
    }

    public static void dispatchEvent(String unitId, EventType type, String id) {
        unitEvents.add(unitId + ":" + type + ":" + id);
    }

    public static void reportEvent(String unitId, Event type, Object id) {
        unitEvents.add(unitId + ":" + type + ":" + id);
    }

    /** What an ad network's adapter tells about a load it was asked for. */
    public interface ClickCallback {
        void onSuccess(String status, String result);

        /** The native material it loaded for the ad. */
        void onError(AdData holder);
    }
}
