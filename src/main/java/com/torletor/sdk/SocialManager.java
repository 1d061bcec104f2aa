/*
 * Keeps one shared registry of SocialPlatform agents and routes activity lifecycle events and
 * game-side social requests to them. On the first init, a configuration value chosen through
 * ConfigProvider names XML entries loaded by AssetCacheLoader. The first matching element of each
 * entry names a class that is loaded reflectively, and that agent joins the list only when its own
 * init completion Runnable runs. A bundled asset XML can then move defaultType from 1 to 2, 3 or
 * 4. Most request methods look up an agent by integer type, post the work through
 * ThreadUtils.post3, and answer either a caller's FormatCallback or the native side through
 * respond and NativeBridge.dispatchResponse; a separate pair of methods holds MessageCallback
 * listeners until wxAppid is set.
 */
package com.torletor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rensabex.bridge.NativeBridge;
import com.torletor.auth.SocialPlatform;

import app.callback.ConfigStore;
import app.callback.FormatCallback;
import app.callback.MessageCallback;
import app.ads.util.AssetCacheLoader;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.facade.ConfigProvider;
import app.bootstrap.MainController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Created by getInstance on first use; internal lookups also go through getInstance() rather
     * than this.
     */
    private static SocialManager instance = null;
    /**
     * Filled only from the completion Runnable handed to each agent's init, so an agent that never
     * runs it is invisible to lookups and lifecycle forwarding. List order is the order of those
     * completions, and it decides which agent getAgent returns when two report the same type.
     */
    private List<SocialPlatform> agents = new ArrayList<SocialPlatform>();
    /**
     * Read and written under the lock in init, and set before any loading starts, so later calls
     * (including the one from every activityOnCreate) do nothing even if loading failed part way.
     */
    private boolean initialized = false;
    /**
     * 0 until init runs; init sets 1 and the asset may change it to 2, 3 or 4. getDefaultAgent
     * passes it straight to getAgent.
     */
    private int defaultType = 0;

    /**
     * Created on the first registerWxConfigCallback call; holds listeners waiting for wxAppid,
     * each removed once it has been notified. The copy-on-write list lets dispatchWxAppid remove
     * entries while iterating over its snapshot.
     */
    private CopyOnWriteArrayList<MessageCallback> wxConfigCallbacks;
    /**
     * volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Static, so it is shared across instances; loadAgentClasses clears it on each run so a
     * repeated scan does not duplicate names.
     */
    private static final List<String> agentClassNames;
    static {
        agentClassNames = new ArrayList<String>();
    }

    /**
     * Returns the shared manager, creating it on first call; construction loads nothing, which
     * waits for init.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    // Reads the configured plugin descriptors and collects the agent class names they declare.
    private void loadAgentClasses(final Context context) {
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 161));
        // A null context returns before the clear below, so names from any earlier call are kept.
        if (context == null)
            return;
        agentClassNames.clear();
        try {
            // The configuration value is used as the name passed to AssetCacheLoader.loadEntries,
            // and each string in the returned list is parsed as one XML document.
            String configName = ConfigProvider.instance().getSimpleConfig(Base64DecryptUtils.decrypt(new byte[]{}, 44));
            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 117) + configName);
            List<String> pluginsXml = AssetCacheLoader.loadEntries(context, configName);
            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 195) + pluginsXml);
            // A null or empty list leaves agentClassNames empty, so init then loads no agents.
            if (pluginsXml != null && pluginsXml.size()!= 0) {
                for (String xml : pluginsXml) {
                    // A new builder per entry; a parse failure throws out of the whole loop, so
                    // later entries are skipped while names already added stay in the list.
                    DocumentBuilder factory = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // getBytes uses the platform default charset to turn the entry back into bytes
                    // for the parser.
                    Document document = factory.parse(new ByteArrayInputStream(xml.getBytes()));
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 13));
                        // Only the first matching element under the root is read, and its text is
                        // used untrimmed as a fully qualified class name; further matches in the
                        // same document are ignored.
                        Element item = (Element)root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 2)).item(0);
                        if (item != null) {
                            agentClassNames.add(item.getTextContent());
                            LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 15) + item.getTextContent());
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // Runs after success or after any of the caught exceptions.
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 114));
        }
    }

    // Instantiates the named agent class and registers it once its own initialization completes.
    private void loadAgent(String className) {
        // Concatenating a null className yields the text "null", so building this log cannot throw
        // before the null check.
        String log = HexDecryptUtils.decrypt(new byte[]{}, 7) + className;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 121), log);
        if (className == null) {
            return;
        }
        // Resolves the name with this manager's own class loader, so agent classes must be
        // reachable from it.
        ClassLoader classLoader = this.getClass().getClassLoader();
        final Class<SocialPlatform> clazz = SocialPlatform.class;
        try {
            final Class<?> cls = classLoader.loadClass(className);

            // Loaded classes that are not SocialPlatform types are skipped with no log.
            if (clazz.isAssignableFrom(cls)) {
                // newInstance needs an accessible no-argument constructor; any failure in loading
                // or constructing falls into the empty catch below, so a bad name simply yields no
                // agent.
                final SocialPlatform agent = (SocialPlatform) cls.newInstance();
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 152));

                // The agent is initialized with the context from MainController, not with an
                // Activity. The Runnable is the only place an agent enters the list, so when it
                // appears depends on when the agent's init calls it.
                agent.init(MainController.getInstance2().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String log = Base64DecryptUtils.decrypt(new byte[]{}, 187) + className;
                        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 179), log);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    public void init() {
        // Locking on this makes concurrent first calls load agents once.
        synchronized (this) {
            if (initialized == false) {
                initialized = true;
                loadAgentClasses(MainController.getInstance2().getContext());

                // Agents are loaded in the order their names were found in the entries.
                for (String agent : this.agentClassNames) {
                    loadAgent(agent);
                }

                // Set before the asset is read, so a missing asset, a missing element or unmatched
                // text all leave the default at 1.
                defaultType = 1;

                // The default agent type may be overridden by an asset descriptor.
                try (InputStream is = MainController.getInstance2().getContext().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
                    DocumentBuilder documentBuilderFactory = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = documentBuilderFactory.parse(is);

                    Element root = document.getDocumentElement();
                    if (root != null) {
                        // Only the first matching element is read.
                        Element item = (Element)root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 182)).item(0);
                        if (item != null) {
                            String type = item.getTextContent();
                            // Comparisons ignore case and are tried in order; for example, text
                            // equal to the second compared string in any case gives defaultType 2,
                            // and text matching none leaves 1.
                            if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 207))) {
                                defaultType = 1;
                            }
                            else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                                defaultType = 2;
                            }
                            else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                                defaultType = 3;
                            }
                            else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                                defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Forwards to every registered agent in list order; with no agents it does nothing, and an
     * agent added later misses the events before it joined.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Calls init first, so the first activity creation triggers agent loading. Only agents whose
     * init completion has already run by the time init returns receive this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        {
            Iterator<SocialPlatform> agents = this.agents.iterator();
            for (; agents.hasNext();) {
                SocialPlatform agent = agents.next();
                agent.onCreate(activity);
            }
        }
    }

    /**
     * Does not clear the list; agents stay registered after onDestroy.
     */
    public void activityOnDestroy(Activity activity) {
        {
            Iterator<SocialPlatform> agents = this.agents.iterator();
            for (; agents.hasNext();) {
                SocialPlatform agent = agents.next();
                agent.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        Iterator<SocialPlatform> agents = this.agents.iterator();
        for (; agents.hasNext();) {
            SocialPlatform agent = agents.next();
            agent.onStart(activity);
        }
    }

    /** An agent's answer to a call of the game's: its values as JSON, code 0; no answer is a failure, code -1. */
    private static void respond(String method, ConfigStore datas) {
        // For a null store the map stays empty, so a failure sends the text {} with code -1;
        // otherwise setOptions fills the map with the store's values and the code is 0.
        HashMap<String, String> result = new HashMap<String, String>();
        if (datas != null) {
            datas.setOptions(result);
        }
        NativeBridge.dispatchResponse(datas != null ? 0 : -1, method, new JSONObject(result).toString());
    }

    /**
     * Linear scan returning the first agent whose getType equals type; returns null when none
     * matches, including before init has registered anything.
     */
    public SocialPlatform getAgent(int type) {
        for (SocialPlatform agent : this.agents) {
            if (agent.getType() == type) {
                return (SocialPlatform) agent;
            }
        }
        return null;
    }

    /**
     * Before init defaultType is 0, so this returns an agent of type 0 if one exists, otherwise
     * null.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(defaultType);
    }

    /**
     * false both for an unknown type and for an agent that reports no support.
     */
    public boolean isSupportSocialAgent(int agentId) {
        SocialPlatform agent = getInstance().getAgent(agentId);
        if (agent != null) {
            return agent.isSupport();
        } else {
            return false;
        }
    }

    /**
     * Posted through ThreadUtils.post3, so it returns before login starts; the result reaches the
     * native side as "login" through respond, and an unknown type sends code -1 with {}.
     */
    public void login(int agentType) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new FormatCallback() {
                        public void onResult(ConfigStore datas) {
                            respond("login", datas);
                        }
                    });
                } else {
                    respond("login", null);
                }
            }
        });
    }

    /**
     * The caller's cb receives the agent's result directly, or is called with null when no agent
     * has that type.
     */
    public void login(int agentType, FormatCallback cb) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(cb);
                } else {
                    cb.onResult(null);
                }
            }
        });

    }

    /**
     * Passes thirdPayId to the agent's two-argument login and reports like the single-argument
     * form.
     */
    public void login(int agentType, int thirdPayId) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(thirdPayId, new FormatCallback() {
                        public void onResult(ConfigStore datas) {
                            respond("login", datas);
                        }
                    });
                } else {
                    respond("login", null);
                }
            }
        });

    }

    /**
     * An unknown type is ignored and nothing is reported.
     */
    public void logout(int agentType) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Runs on the calling thread; false when no agent has the type.
     */
    public boolean isLogined(int agentType) {
        boolean result = false;
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            result = agent.isLogined();
        }
        return result;
    }

    /**
     * Runs on the calling thread; false when no agent has the type.
     */
    public boolean isInited(int agentType) {
        boolean result = false;
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            result = agent.isInited();
        }
        return result;
    }

    /**
     * Does nothing when no agent has the type.
     */
    public void setUserInfo(int agentType, HashMap<String, String> infos) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(infos);
        }
    }

    /**
     * Returns null both for an unknown type and when the agent has no info; otherwise a new map
     * filled by setOptions.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        HashMap<String, String> result = null;
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            ConfigStore userInfo = agent.getUserInfo();
            if (userInfo != null) {
                    result = new HashMap<String, String>();
                    userInfo.setOptions(result);
            }
        }
        return result;
    }

    /**
     * Same null rules as getUserInfo, applied to the agent's login result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        HashMap<String, String> result = null;
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            ConfigStore loginResult = agent.getLoginResult();
            if (loginResult != null) {
                    result = new HashMap<String, String>();
                    loginResult.setOptions(result);
            }
        }
        return result;
    }

    /**
     * cb gets the agent's result, or null when no agent has that type.
     */
    public void updateUserInfo(int agentType, FormatCallback cb) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(cb);
                } else {
                    cb.onResult(null);
                }
            }
        });
    }

    public void updateUserInfo(int agentType, int thirdPayId) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    // thirdPayId 0 selects the one-argument updateUserInfo; any other value,
                    // negative included, is passed to the two-argument form. Both paths report
                    // "updateUserInfo".
                    if (thirdPayId == 0)
                        agent.updateUserInfo(new FormatCallback() {
                            public void onResult(ConfigStore datas) {
                                respond("updateUserInfo", datas);
                            }
                        });
                    else
                        agent.updateUserInfo(new FormatCallback() {
                            public void onResult(ConfigStore datas) {
                                respond("updateUserInfo", datas);
                            }
                        }, thirdPayId);
                } else {
                    respond("updateUserInfo", null);
                }
            }
        });
    }

    public void share(final HashMap<String, String> options) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                // A null map or a missing first key returns without any response.
                if (options == null)
                    return ;
                String key = Base64DecryptUtils.decrypt(new byte[]{}, 143);
                if (options.get(key) == null)
                    return ;
                // The agent type is parsed from another option value; a missing or non-numeric
                // value throws NumberFormatException inside the posted Runnable.
                SocialPlatform agent = getInstance().getAgent(Integer.parseInt(options.get(Base64DecryptUtils.decrypt(new byte[]{}, 26))));
                if (agent != null) {
                    agent.share(options, new FormatCallback() {
                        public void onResult(ConfigStore datas) {
                            // Only a non-null result is reported, with code 0 and the store's
                            // label rather than a JSON map; a null result sends nothing.
                            if (datas != null) {
                                NativeBridge.dispatchResponse(0, "share", datas.getLabel());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * An unknown target is ignored.
     */
    public void openApplication(int target) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                SocialPlatform agent = getInstance().getAgent(target);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    public void invite(final HashMap<String, String> options) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                if (options == null)
                    return ;
                String key = Base64DecryptUtils.decrypt(new byte[]{}, 87);
                if (options.get(key) == null)
                    return ;
                // As in share, the type is parsed from an option value and a null map or missing
                // key returns early.
                SocialPlatform agent = getInstance().getAgent(Integer.parseInt(options.get(Base64DecryptUtils.decrypt(new byte[]{}, 194))));
                if (agent != null) {
                    agent.invite(options, new FormatCallback() {
                        public void onResult(ConfigStore datas) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the calling thread; returns false for a null map, a missing key or an unknown agent,
     * otherwise the agent's own answer. A non-numeric type value throws NumberFormatException to
     * the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> options) {
        if (options == null)
            return Boolean.valueOf(false);
        if (options.get(HexDecryptUtils.decrypt(new byte[]{}, 234)) == null)
            return Boolean.valueOf(false);
        SocialPlatform agent = getInstance().getAgent(Integer.parseInt(options.get(HexDecryptUtils.decrypt(new byte[]{}, 227))));
        if (agent != null) {
            return agent.inviteEnable();
        }
        return Boolean.valueOf(false);
    }

    /**
     * Runs on the calling thread rather than through post3, and reports "askPeopleForSomething"
     * through respond, with -1 when no agent has the type.
     */
    public void askPeopleForSomething(int questionType,String[] questionIds,String answer, String via, int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(questionType,questionIds,answer,via,new FormatCallback() {
                public void onResult(ConfigStore datas) {
                    respond("askPeopleForSomething", datas);
                }
            });
        } else {
            respond("askPeopleForSomething", null);
        }
    }

    public void openWxCustomer(String openid,String ilink_id,FormatCallback cb) {
        ThreadUtils.post3(new Runnable() {
            public void run() {
                // Always uses agent type 1, whatever defaultType is; cb gets null when that agent
                // is absent.
                SocialPlatform agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(openid,ilink_id,cb);
                } else {
                    cb.onResult(null);
                }
            }
        });
    }

    public void registerWxConfigCallback(MessageCallback callback) {
        // The list is created before the null check, so even a null callback initializes it.
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        // If wxAppid is already non-empty the callback fires at once on the caller's thread and is
        // not stored; otherwise it waits in the list for setWxAppid.
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onMessage(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(callback);
        }
    }

    public void setWxAppid(String wxAppid) {
        // Stored before dispatching, so a callback registered from now on sees the value and fires
        // directly; dispatches from different calls are serialized on the class lock.
        this.wxAppid = wxAppid;
        synchronized (SocialManager.class) {
            dispatchWxAppid();
        }
    }

    private void dispatchWxAppid() {
        // With no waiting callbacks it only logs a warning; a null or empty value is otherwise
        // still passed to each waiting callback.
        if ((this.wxConfigCallbacks == null) || (this.wxConfigCallbacks.size() == 0)) {
            LogUtils.w(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 73));
            return;
        }
        // Iterates a snapshot, so removing during the loop is allowed, each waiting callback is
        // notified once, and callbacks added during dispatch are left for a later call.
        for (MessageCallback callback : this.wxConfigCallbacks) {
            callback.onMessage(this.wxAppid);
            this.wxConfigCallbacks.remove(callback);
        }
    }

    /**
     * Runs on the calling thread; an unknown type is ignored.
     */
    public void launchMiniProgram(int type, String id, String link) {
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(id, link);
        }
    }

    public void launchPage(int type, String qlink, String alink) {
        // Only type 3 does anything; other types return with no effect.
        if (type == 3) {
            try {
                // getPackageInfo throws when the package is absent, which moves control to the
                // catch and opens a URI built from alink instead of qlink.
                MainController.getInstance2().getContext().getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 253), 0);
                Context context = MainController.getInstance2().getContext();
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 40), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 87) + qlink));
                // If this startActivity throws, the catch path also runs and tries the alink
                // intent.
                context.startActivity(intent);
            } catch (Exception e) {
                Context context = MainController.getInstance2().getContext();
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 174), Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 167) + alink));
                // An exception here is not caught and propagates to the caller.
                context.startActivity(intent);
            }
        }
    }
}
