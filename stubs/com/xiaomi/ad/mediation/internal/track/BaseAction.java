// Stand-in for the ad network's (MiMo) tracking action: the fields it was built with, as JSON.
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONObject;

public class BaseAction {
    public final JSONObject mContent;

    BaseAction(JSONObject content) {
        mContent = content;
    }

    public static class Builder {
        public final JSONObject content = new JSONObject();

        public Builder(Context context) {
            put("packageName", context.getPackageName());
        }

        private Builder put(String name, String value) {
            try {
                content.put(name, value);
            } catch (Exception ignored) {
            }
            return this;
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder tagId(String tagId) {
            return put("tagId", tagId);
        }

        public Builder triggerId(String triggerId) {
            return put("triggerId", triggerId);
        }

        public BaseAction build() {
            return new BaseAction(content);
        }
    }
}
