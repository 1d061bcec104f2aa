/*
 * Parses a JSON message into popup items, queues their numeric ids from highest to lowest, and
 * shows them one at a time as dialogs that cannot be dismissed without the button. handleAction
 * drives the flow: it parses once, takes the highest remaining id, removes that item from the
 * queue and the map, and then, on the main thread, decides from the item's action code and
 * shared-preferences counters whether to show it or move on to the next item. showPopup reports an
 * event and builds the dialog. Its button either exits the app (type 1) or calls handleAction
 * again (type 2), which continues the chain. The methods share state through responses, instances,
 * sortedIds, currentItem, dialog and parsed.
 */
package app.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.registry.component.ComponentRegistry;
import app.registry.component.modules.AdSdkHolder;
import app.ads.util.LogUtils;
import app.ads.util.MainThreadUtils;
import app.ads.util.SharedPrefsUtils;
import app.ads.util.ThreadUtils;
import app.config.remote.AppConfigManager;
import app.bootstrap.MainController;

//弹窗业务管理
public class PopupManager {
    /**
     * Used both as the log tag and as the shared-preferences file name passed to SharedPrefsUtils.
     */
    public static String logTag = HexDecryptUtils.decrypt(new byte[]{}, 43);

    public static PopupManager instance;

    /**
     * Lazily creates the single instance on first call.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Item picked by the latest handleAction call, read later by the delayed show runnables.
     */
    public PopupItem currentItem;
    /**
     * Items keyed by a field of each JSON entry. An entry with a repeated key overwrites the
     * earlier item in the map, but its id is still added to instances.
     */
    public HashMap<String, PopupItem> responses = new HashMap<>();
    public Object[] rawIds;
    /**
     * Queue of remaining ids in descending order. Index 0 is the next item handleAction tries.
     */
    public Integer[] sortedIds;
    /**
     * Holds the ids collected during parsing, and is later replaced by a list copy of the
     * remaining queue.
     */
    public List<Integer> instances = new ArrayList<>();

    public Dialog dialog;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    /**
     * Set after the first parseItems call even if the message was empty or not valid JSON, so
     * later calls never re-parse. A failed Integer.parseInt throws before this is set.
     */
    public boolean parsed;

    /**
     * Sends the map as a named event through the registered ad SDK holder, and does nothing when
     * none is registered.
     */
    public static void reportEvent(Context context, HashMap<String, String> hashMap) {
        AdSdkHolder reporter = ComponentRegistry.adSdkHolder;
        if (reporter != null) {
            reporter.event(context, HexDecryptUtils.decrypt(new byte[]{}, 191), hashMap);
        }
    }

    /**
     * Removes every app task on API 21 and above, finishes the latest activity if it is not
     * already finishing, then ends the process with status 0.
     */
    public final void exitApp() {
        Activity curActivity = MainController.getInstance2().getLatestActivity();
        ActivityManager activityManager = (ActivityManager) curActivity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask task : appTaskList) {
                    LogUtils.warn(logTag, HexDecryptUtils.decrypt(new byte[]{}, 54) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (curActivity != null && !curActivity.isFinishing()) {
            curActivity.finish();
        }
        System.exit(0);
    }

    /**
     * Builds the item map and the id queue from the message. Only the first call does any work.
     */
    public final void parseItems(String message) {
        if (!parsed) {
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject json = new JSONObject(message);
                    String contents = json.toString();
                    // Items are read only when the serialized JSON contains this marker. Otherwise
                    // the map stays empty, and parsed still becomes true.
                    if (contents.contains(Base64DecryptUtils.decrypt(new byte[]{118, 116, 71, 50, 51, 55, 72, 47, 107, 79, 83, 78, 55, 111, 115, 61, 10}, 210))) {
                        // The item array sits inside an object nested in the root.
                        JSONArray jsonArray = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 222)).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 159));
                        LogUtils.warn(logTag, HexDecryptUtils.decrypt(new byte[]{}, 237) + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PopupItem item = new PopupItem();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            item.setKey(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 62)));
                            item.setText(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 239), ""));
                            item.setDetail(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 254)));
                            // Every numeric field is read as a string with a default and then
                            // parsed.
                            item.setType(Integer.parseInt(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 152))));
                            int action = Integer.parseInt(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 165)));
                            item.setAction(action);
                            // The show limit is only read for action 1003, the count-capped case.
                            if (action == 1003) {
                                item.setLimit(Integer.parseInt(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 37))));
                            }
                            item.setId(Integer.parseInt(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 130))));
                            responses.put(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 63)), item);
                            instances.add(Integer.parseInt(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 62))));
                        }
                        // toArray returns Object[], so toIntegerArray casts each element back to
                        // Integer.
                        rawIds = instances.toArray();
                        sortedIds = toIntegerArray(rawIds);
                        LogUtils.warn(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 241) + rawIds.length + HexDecryptUtils.decrypt(new byte[]{}, 83) + sortedIds.length);
                        // sort ids in descending order
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            parsed = true;
        }
    }

    /**
     * Returns true only when the message is non-empty JSON containing the marker and at least one
     * item is left in responses. Because handleAction removes items, this turns false once all of
     * them are used, which ends the recursion.
     */
    public boolean isValidResponse(String message) {
        boolean status = false;
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 225))) {
                    if (responses.size() > 0) {
                        status = true;
                    }
                    return status;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            LogUtils.error(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 26), null);
        }
        return status;
    }


    /**
     * Shows currentItem as a full-screen dialog on the latest activity. message is kept so a
     * type-2 button can resume the queue.
     */
    public void showPopup(PopupItem currentItem, String message) {
        Activity activity = MainController.getInstance2().getLatestActivity();
        if (activity == null) {
            return;
        }
        // isDestroyed needs API 17, so older versions and activities that are finishing or
        // destroyed just return without showing anything.
        if (Build.VERSION.SDK_INT < 17 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Reports the item key plus a fixed value before the dialog is built.
        HashMap<String, String> eventExtra = new HashMap<>();
        eventExtra.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), currentItem.getKey());
        eventExtra.put(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 51));
        reportEvent(activity, eventExtra);

        AppConfigManager.getInstance().applyFullscreen(activity);
        dialog = new Dialog(activity, R.style.s5p);
        // Back and outside touches are ignored, so only the button closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout view;
        // The layout is chosen by the configured splash style.
        if (AppConfigManager.getInstance().getSplashStyle() == 0) {
            view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.tge, null);
        } else {
            view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.kn3, null);
        }
        titleView = view.findViewById(R.id.gv5);
        contentView = view.findViewById(R.id.dqo);
        confirmButton = (Button) view.findViewById(R.id.rzt);
        titleView.setText(currentItem.getText());
        contentView.setText(currentItem.getContent());
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Types other than 1 and 2 keep the layout's own button text, and their button only
        // cancels the dialog.
        if (currentItem.getType() == 1) {
            confirmButton.setText(R.string.ldh);
        } else if (currentItem.getType() == 2) {
            confirmButton.setText(R.string.wcm);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem.getType() == 1) {
                    PopupManager.this.exitApp();
                } else if (currentItem.getType() == 2) {
                    // handleAction dismisses this dialog and tries the next queued item.
                    PopupManager.this.handleAction(message);
                }
                PopupManager.this.dialog.cancel();
            }
        });
        dialog.setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Recenters the content container vertically with wrap-content height.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        dialog.show();
    }

    /**
     * Takes the next queued item and either schedules its popup or skips it by calling itself
     * again.
     */
    public void handleAction(final String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A no-op after the first call, so the shrinking queue built earlier persists across
        // calls.
        parseItems(message);
        if (!isValidResponse(message)) {
            return;
        }
        if (sortedIds.length > 0) {
            // Rebuilds instances from the queue so that index 0 holds the highest remaining id.
            instances = new ArrayList<>(Arrays.asList(sortedIds));
            for (HashMap.Entry<String, PopupItem> entry : responses.entrySet()) {
                // Compares against the head id. If no item matches, currentItem keeps its previous
                // value; if several match, the last one iterated wins.
                if (entry.getValue().getId() == instances.get(0)) {
                    currentItem = entry.getValue();
                }
            }
        } else {
            return;
        }
        LogUtils.warn(logTag, HexDecryptUtils.decrypt(new byte[]{}, 164) + instances);
        // Pops the head and drops its item from the map before deciding whether to show it, so
        // each id is tried once.
        instances.remove(0);
        responses.remove(currentItem.getKey());
        sortedIds = toIntegerArray(instances.toArray());
        LogUtils.warn(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 106) + sortedIds);
        if (currentItem == null) {
            return;
        }
        LogUtils.warn(logTag, HexDecryptUtils.decrypt(new byte[]{}, 14) + currentItem.getKey() + Base64DecryptUtils.decrypt(new byte[]{}, 165) + currentItem.getAction());
        // The show-or-skip decision runs on the main thread, and showing is further delayed by
        // 1000 ms.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                switch (currentItem.getAction()) {
                    // Action 1001 shows once per key ever. The flag is stored first, and if it is
                    // already set the item is skipped and the next one tried.
                    case 1001:
                        if (!SharedPrefsUtils.getBoolean(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 247) + currentItem.getKey(), false)) {
                            SharedPrefsUtils.putBoolean2(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 70) + currentItem.getKey(), true);
                            ThreadUtils.postDelayed2(new Runnable() {
                                public void run() {
                                    PopupManager.this.showPopup(currentItem, message);
                                }
                            }, 1000);
                        } else {
                            PopupManager.this.handleAction(message);
                        }
                        break;
                    case 1002:
                        // Action 1002 shows once per day, comparing only the day of year (-1 means
                        // never shown). For example, stored 45 and today 46 means show and store
                        // 46; stored 45 and today 45, even in a later year, means skip.
                        int dayOfYear = SharedPrefsUtils.getInt(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 204) + currentItem.getKey(), -1);
                        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                        if (dayOfYear == -1 || dayOfYear != currentDayOfYear) {
                            SharedPrefsUtils.putInt2(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 80) + currentItem.getKey(), currentDayOfYear);
                            LogUtils.warn(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 142) + SharedPrefsUtils.getInt(logTag, HexDecryptUtils.decrypt(new byte[]{}, 28), 0));
                            ThreadUtils.postDelayed2(new Runnable() {
                                public void run() {
                                    PopupManager.this.showPopup(currentItem, message);
                                }
                            }, 1000);
                        } else {
                            PopupManager.this.handleAction(message);
                        }
                        break;
                    case 1003:
                        // Action 1003 shows up to the item's max count. With a max of 3, stored
                        // counts 0, 1 and 2 each show and store 1, 2 and 3; a stored 3 skips.
                        int limit = SharedPrefsUtils.getInt(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 205) + currentItem.getKey(), 0);
                        if (limit < currentItem.getMaxCount()) {
                            SharedPrefsUtils.putInt2(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 168) + currentItem.getKey(), limit + 1);
                            LogUtils.warn(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 193) + SharedPrefsUtils.getInt(logTag, HexDecryptUtils.decrypt(new byte[]{}, 36) + currentItem.getKey(), 0));
                            ThreadUtils.postDelayed2(new Runnable() {
                                public void run() {
                                    PopupManager.this.showPopup(currentItem, message);
                                }
                            }, 1000);
                        } else {
                            PopupManager.this.handleAction(message);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Casts each element to Integer. A non-Integer element throws ClassCastException, and a null
     * element stays null.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] ids = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            ids[i] = (Integer) objects[i];
        }
        return ids;
    }
}
