/*
 * Keeps one process-wide reporter that sets up the reporting pipeline once and sends events
 * through it. init runs a fixed chain of singleton setups, and initialized becomes true only if
 * none of them throws. reportEvent first runs the event through checkAndBlock and then adds shared
 * fields with fillCommonParams. Before init succeeds, the event goes into the StatsCache; after
 * that, it goes through StatsReporter and is sent by tryDispatch or ReportSender. The pause and
 * resume callbacks measure the time spent in IBase activities and report it in whole seconds.
 */
package app.json.payload;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.ads.util.TimeSync;
import app.sdk.json.core.CoreManager;
import app.database.ReportSender;
import app.executor.StatsCache;

public class AnalyticsReporter {
    /**
     * The instance is created lazily and without locking, so two threads calling getInstance for
     * the first time at once could each build one.
     */
    public static AnalyticsReporter instance; public Context context;
    /**
     * An activityStartTime of 0 means no time is being measured.
     */
    public long activityStartTime = 0, lastResumeTime = 0; public boolean initialized = false;

    public static AnalyticsReporter getInstance(){if(instance==null){instance=new AnalyticsReporter();}return instance;}
    /**
     * Because initialized is set only after the last step, a failed run leaves it false, and the
     * next call repeats every step from the start.
     */
    public void init(Context context){
        if(initialized)return;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        this.context=context;
        try{
            // Loads the StatsCache before any later step reads or marks status in it.
            initConfig();
            StatsCache.getInstance().markStatus(HexDecryptUtils.decrypt(new byte[]{}, 85),0);
            RemoteConfigManager.getInstance().loadConfig();
            TimeSync.getInstance().syncTime();
            ReportSender.getInstance().attachContext(context);
            CoreManager.getInstance().start();
            StatsReporter.getInstance().loadState();
            TaskScheduler.getInstance().schedule();
            StatsCache.getInstance().refresh();
            StatsCache.getInstance().loadDeviceInfo();
            ReportSender.getInstance().upload();
            initialized=true;
        }catch(Throwable e){ e.printStackTrace(); LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 193)+e); }
    }

    /**
     * Each event gets its name, the synced time, a new random UUID, two cached flags, the sync
     * state as 1 or 0, a stored preference string that defaults to empty, and the elapsed
     * realtime.
     */
    public void fillCommonParams(String eventName, Map<String,Object> params){
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 131), eventName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), TimeSync.getInstance().currentDate().getTime());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 167), UUID.randomUUID().toString());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 130), StatsCache.getInstance().getFlag(HexDecryptUtils.decrypt(new byte[]{}, 136),1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 20), StatsCache.getInstance().getFlag(HexDecryptUtils.decrypt(new byte[]{}, 2),1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 181), TimeSync.getInstance().synced?1:0);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 76),""));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 190), TimeSync.getInstance().elapsedRealtime());
        HashMap hosts=StatsCache.getInstance().hosts;
        // The hosts are copied in last, so a host key with the same name replaces a field written
        // above.
        if(hosts!=null&&hosts.size()>0){LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 146)+hosts);params.putAll(hosts);}
    }

    /**
     * The start is recorded only for an IBase activity and only when no measurement is running, so
     * a second resume keeps the earlier start.
     */
    public void onActivityResumed(Activity activity){ LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 234)+activity.getLocalClassName()); if(activity instanceof IBase&&activityStartTime==0)activityStartTime=TimeSync.getInstance().currentDate().getTime(); }
    /**
     * Integer division truncates the duration: 1999 ms gives 1 and is sent, while 999 ms gives 0
     * and is dropped. In both cases the start is reset to 0, and the queue is flushed on every
     * IBase pause.
     */
    public void onActivityPaused(Activity activity){ LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 187)+activity.getLocalClassName()); if(activity instanceof IBase){LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 49)+activityStartTime); synchronized (this){ if(activityStartTime>0){ int durationSec=(int)((TimeSync.getInstance().currentDate().getTime()-activityStartTime)/1000); activityStartTime=0; if(durationSec>0)StatsReporter.getInstance().sendReport(durationSec); } } ReportSender.getInstance().flushQueue(); }}

    public void reportStatus(int status, String data, String reward){
        HashMap<String,Object>map= StatsReporter.getInstance().buildEntry(status,data,reward);
        reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 134), map);
    }

    public void setUserId(String idfa){ StatsCache.getInstance().saveUserId(idfa); }
    /**
     * Picks the first value when at least 86,400,000 ms (24 hours) have passed since the stored
     * time. A missing time reads as 0, which also picks the first value.
     */
    public String getSessionType(){ return (TimeSync.getInstance().currentDate().getTime()-PrefsStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 168),0))>=24*60*60*1000?Base64DecryptUtils.decrypt(new byte[]{}, 186):Base64DecryptUtils.decrypt(new byte[]{}, 139); }
    /**
     * Sends names that remote config tracks asynchronously and returns true, so reportEvent skips
     * the JSON send path.
     */
    public final boolean tryDispatch(String name, Map<String,Object> map){ if(RemoteConfigManager.getInstance().isTracked(name)){ ReportSender.getInstance().sendAsync(name,map); return true; } return false; }
    /**
     * Locks on the same monitor as the block in onActivityPaused, so the two never run at the same
     * time.
     */
    public synchronized void reportEvent(String eventName, Map<String,Object> params){ try{
        // A blocked event is dropped before any field is added.
        if(checkAndBlock(eventName,params))return;
        // A non-null map from the caller is changed in place.
        Map<String,Object>realParams=params==null?new HashMap<String,Object>():params;
        // These two event names get extra params first, so fillCommonParams overwrites any
        // clashing keys.
        if(HexDecryptUtils.decrypt(new byte[]{}, 186).equals(eventName)||Base64DecryptUtils.decrypt(new byte[]{}, 0).equals(eventName)){ realParams.putAll(StatsCache.getInstance().getExtraParams(eventName,0)); }
        fillCommonParams(eventName,realParams);
        // Before init succeeds, the event is cached with its common fields already filled in.
        if(!initialized){StatsCache.getInstance().recordEvent(eventName,realParams);return;}
        StatsReporter.getInstance().flush(eventName, realParams);
        if(!tryDispatch(eventName, realParams)) ReportSender.getInstance().sendWithTwo(eventName,new JSONObject(realParams).toString());
        // Flushes once 30 or more events are pending.
        if(ReportSender.getInstance().pendingCount()>=30) ReportSender.getInstance().flushQueue();
    }catch(Throwable e){ e.printStackTrace(); LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 225)+e);}}

    /**
     * Skips blocking and common fields and sends the map as it is.
     */
    public void recordEvent(String eventName, HashMap<String,Object> params){ ReportSender.getInstance().sendAsync(eventName,params); }
    /**
     * Uploads right after queuing the event instead of waiting for a flush.
     */
    public void trackEvent(String eventName, HashMap<String,Object> params){ ReportSender.getInstance().sendEvent(eventName,new JSONObject(params).toString()); ReportSender.getInstance().upload(); }

    public void initWithApplication(Application application){ StatsCache.getInstance().init(); }
    /**
     * Writes the current time only when the stored value read here is 0.
     */
    public void saveFirstLaunchTime(){ long first=PrefsStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 238),0); if(first==0){ PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 149), TimeSync.getInstance().currentDate().getTime()); } }
    public void recordStringEvent(String name, HashMap<String,String>map){ StatsCache.getInstance().recordMap(name,map); }
    public void saveToken(String token){ PrefsStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 214), token); }
    /**
     * Only cancels the TaskScheduler work and sends nothing itself.
     */
    public void flush(){ TaskScheduler.getInstance().cancel(); }
    public void initConfig(){ StatsCache.getInstance().loadAll(); }
    /**
     * Reads the clock twice, so the two fields can differ by a few milliseconds.
     */
    public void markResumed(){ lastResumeTime=TimeSync.getInstance().currentDate().getTime(); if(activityStartTime==0)activityStartTime=TimeSync.getInstance().currentDate().getTime(); }
    public void sendCommonParams(Map<String,Object>params){ StatsCache.getInstance().fillParams(params); }
    /**
     * Returns true to drop the event in three cases: the StatsCache is empty, the stored container
     * id matches and remote config disallows the name, or classify returns a group other than -1.
     * In the last case the event is counted by reportCounter instead of being sent.
     */
    public boolean checkAndBlock(String eventName, Map<String,Object>params){
        if(StatsCache.getInstance().size()==0){LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 117));return true;}
        String containerId=PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 142),"");
        if(Base64DecryptUtils.decrypt(new byte[]{}, 155).equals(containerId)&& !RemoteConfigManager.getInstance().isAllowed(eventName)){ LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 232), eventName+HexDecryptUtils.decrypt(new byte[]{}, 100)+containerId+Base64DecryptUtils.decrypt(new byte[]{}, 134));return true;}
        int ruleGroup=RemoteConfigManager.getInstance().classify(eventName);
        if(ruleGroup!=-1){ LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 56)+eventName+HexDecryptUtils.decrypt(new byte[]{}, 55)+params); RemoteConfigManager.getInstance().reportCounter(ruleGroup,eventName,params); return true;}
        return false;
    }
}
