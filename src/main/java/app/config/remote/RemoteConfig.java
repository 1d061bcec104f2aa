/*
 * Loads an ad configuration as JSON, first from a bundled asset and then from text stored in an
 * XML file under the app's files directory. It parses that JSON into groups of ad items, rule
 * entries and id lists, and reads an enabled flag. fromJson accepts a configuration only when all
 * three arrays are present and non-empty. parseConfig also copies a string from a nested JSON
 * object into static jsonText, and refreshFileVersion and refreshServerVersion read their version
 * numbers from it. So those two methods only give non-zero results after some configuration has
 * been parsed, and the static fields are shared by every instance.
 */
package app.config.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.ads.util.JsonUtils;
import app.ads.util.LogUtils;

public class RemoteConfig {
    /**
     * Static, so every instance shares it; it holds 0 until refreshFileVersion reads a value from
     * jsonText.
     */
    public static int fileVersion;
    public static int serverVersion;
    /**
     * Written only by parseConfig, and kept across instances, so a later parse that lacks the
     * nested key leaves the earlier text in place.
     */
    public static String jsonText = "";
    /**
     * fromJson stores the full JSON text here, not a URL.
     */
    public String sourceUrl;
    public final AccountLevelListener groups;
    public final AdSdkHolder rules;
    public final CountdownCallback idLists;
    /**
     * Stays false unless parseConfig finds the flag key with the integer value 1.
     */
    public boolean enabled;

    public RemoteConfig() {
        groups = new AccountLevelListener();
        rules = new AdSdkHolder();
        idLists = new CountdownCallback();
        enabled = false;
        HexDecryptUtils.decrypt(new byte[]{}, 156);
    }

    /**
     * Parses jsonText again on every call; optInt yields 0 when the key is absent, and a parse
     * failure leaves the earlier fileVersion unchanged.
     */
    public static int refreshFileVersion() {
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                RemoteConfig.fileVersion = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 2));
                // 打印版本号
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 155),
                        Base64DecryptUtils.decrypt(new byte[]{}, 31) + fileVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return RemoteConfig.fileVersion;
    }

    /**
     * Returns null when the asset is missing or reading fails, so callers must handle null.
     */
    public static String readAssetText(@NonNull Context context) {
        String assetFileName = HexDecryptUtils.decrypt(new byte[]{}, 228);
        try {
            boolean exists = false;
            // Lists the asset root and looks for an exact name match before opening, so a missing
            // asset gives null rather than an IOException.
            String[] nameList = context.getAssets().list("");
            if (nameList != null) {
                for (String name : nameList) {
                    if (name.equals(assetFileName)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                InputStream is = context.getAssets().open(assetFileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the asset configuration when it parses and is enabled; otherwise it tries the XML
     * copy and returns that whenever it parses, whatever its enabled flag.
     */
    public static RemoteConfig load(@NonNull Context context) {
        String asset = readAssetText(context);
        RemoteConfig remoteConfig = fromJson(asset);
        if (remoteConfig != null && remoteConfig.enabled) {
            return remoteConfig;
        }
        // 资源配置不可用或未启用时，尝试本地 XML 中保存的配置
        asset = readXmlConfig(context);
        RemoteConfig xmlConfig = fromJson(asset);
        if (xmlConfig != null) {
            return xmlConfig;
        }
        return remoteConfig;
    }

    /**
     * Any failure, such as a missing file, bad XML or no matching element, is swallowed and gives
     * null.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator
                + HexDecryptUtils.decrypt(new byte[]{}, 241);
        File file = new File(filePath);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        FileInputStream fis = null;
        Document document;
        DocumentBuilder db;
        try {
            fis = new FileInputStream(file);
            db = dbf.newDocumentBuilder();
            document = db.parse(fis);
            Element root = document.getDocumentElement();
            // Only the first element with the decrypted tag name anywhere under the root is used;
            // later matches are ignored.
            NodeList nodeList = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 134));
            Node node = nodeList.item(0);
            if (node != null) {
                return node.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Empty or null input, or JSON that fails parseConfig's three-array check, gives null instead
     * of a partly filled instance.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig remoteConfig = new RemoteConfig();
        if (remoteConfig.parseConfig(json)) {
            remoteConfig.sourceUrl = json;
            return remoteConfig;
        } else {
            return null;
        }
    }

    /**
     * Same pattern as refreshFileVersion, but it reads a different decrypted key into the static
     * serverVersion.
     */
    public static int refreshServerVersion() {
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                RemoteConfig.serverVersion = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 177));
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 254),
                        Base64DecryptUtils.decrypt(new byte[]{}, 245) + fileVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return RemoteConfig.serverVersion;
    }

    /**
     * Clears earlier rules first, so a second parse replaces the list rather than appending to it.
     */
    public final boolean parseRules(JSONArray rulesArray) {
        this.rules.clear();
        for (int i = 0; i < rulesArray.length(); i++) {
            try {
                ConfigEntry rule = new ConfigEntry();
                // An element that is not a JSON object throws; it is logged and skipped, and the
                // loop goes on with the next one.
                if (rule.parse(rulesArray.getJSONObject(i))) {
                    this.rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result depends on the input length, not on how many rules were added. Example: [1,
        // {...}] adds one rule and still returns true.
        return rulesArray.length() > 0;
    }

    /**
     * Group names compare case-insensitively, and blank arguments or no groups give null.
     */
    public AdInfo findItem(String groupName, String sdkName) {
        if (this.groups.size() > 0
                && !TextUtils.isEmpty(groupName)
                && !TextUtils.isEmpty(sdkName)) {
            for (int i = 0; i < this.groups.size(); i++) {
                if (this.groups.get(i) != null) {
                    if (ActivityTracker.timestamp(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                        // Returns the lookup from the first group whose name matches, even if that
                        // is null; later groups with the same name are never searched.
                        return this.groups.get(i).findItem(sdkName);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same replace-then-fill pattern as parseRules; groups whose parse returns false (no items
     * key) are left out.
     */
    public final boolean parseGroups(JSONArray groupsArray) {
        this.groups.clear();
        for (int i = 0; i < groupsArray.length(); i++) {
            try {
                ActivityTracker group = new ActivityTracker();
                if (group.parse(groupsArray.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groupsArray.length() > 0;
    }

    /**
     * Same pattern again for id lists; ActivityTracker2.parse always returns true, so each element
     * that is a JSON object gets added.
     */
    public final boolean parseIdLists(JSONArray idLists) {
        this.idLists.clear();
        for (int i = 0; i < idLists.length(); i++) {
            try {
                ActivityTracker2 idList = new ActivityTracker2();
                if (idList.parse(idLists.getJSONObject(i))) {
                    this.idLists.add(idList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return idLists.length() > 0;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    /**
     * Each array's presence is tested with one decrypted key and the array is read with the key
     * from a second call. A JSONException from any step stops the rest of the parsing, and the
     * flags set so far are kept.
     */
    public final boolean parseConfig(String json) {
        // Despite its name, this holds parseRules's result, which is true when the rules array is
        // non-empty.
        boolean isRulesEmpty = false;
        boolean isGroupsParsed = false;
        boolean isIdListsParsed = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
                JSONArray groupsArray = jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 236));
                isGroupsParsed = this.parseGroups(groupsArray);
            } else {
                isGroupsParsed = false;
            }
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                JSONArray rulesArray = jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 22));
                isRulesEmpty = this.parseRules(rulesArray);
            } else {
                isRulesEmpty = false;
            }
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
                JSONArray idListsArray = jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 40));
                isIdListsParsed = this.parseIdLists(idListsArray);
            } else {
                isIdListsParsed = false;
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 44))) {
                // getInt throws if the value is not numeric, which jumps to the catch and skips
                // the remaining keys.
                this.enabled = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 103)) == 1;
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 140));
            }
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
                jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 62));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 85));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 23))) {
                // The value is a string that holds JSON of its own; it is parsed separately and
                // one field of it becomes the shared jsonText.
                String sdkJson = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                if (!TextUtils.isEmpty(sdkJson)) {
                    JSONObject sdkObject = new JSONObject(sdkJson);
                    // optString gives an empty string when the inner key is missing, which
                    // overwrites any earlier jsonText.
                    jsonText = sdkObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 84));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The configuration counts as valid only when groups, rules and id lists all came from
        // present, non-empty arrays.
        if (!isGroupsParsed) {
            return false;
        }
        if (!isRulesEmpty) {
            return false;
        }
        if (!isIdListsParsed) {
            return false;
        }
        return true;
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing RemoteConfig.
     */
    public class AdSdkHolder extends ArrayList<ConfigEntry> {
    }

    /**
     * Holds one parsed id list with string ids and optional integer ids, filled by parse.
     */
    public static class ActivityTracker2 {
        public final ArrayList<Integer> intIds = new ArrayList<>();
        public final ArrayList<String> stringIds = new ArrayList<>();

        /**
         * Always returns true. If the string-id array is missing, the JSONException is caught and
         * the lists stay empty.
         */
        public boolean parse(JSONObject idListJson) {
            JsonUtils.getStringOrDefault(idListJson, HexDecryptUtils.decrypt(new byte[]{}, 76), "");
            try {
                JSONArray jsonArray = idListJson.getJSONArray(HexDecryptUtils.decrypt(new byte[]{(byte) 0xef, (byte) 0x86, (byte) 0xe2, (byte) 0x91}, 156));
                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.getString(i);
                    this.stringIds.add(item);
                }
                // Integer ids are read only when the object has this key; the string ids above are
                // read whether or not it is present.
                if (idListJson.has(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                    jsonArray = idListJson.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 134));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int item = jsonArray.getInt(i);
                        this.intIds.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * A named group of AdInfo items; RemoteConfig.findItem selects the group by name and then the
     * item by its name.
     */
    public static class ActivityTracker {

        public final ArrayList<AdInfo> items;
        public String name;

        public ActivityTracker() {
            this.items = new ArrayList<>();
        }

        /**
         * Returns the group's name; findItem in RemoteConfig uses it for the case-insensitive
         * match.
         */
        public static String timestamp(ActivityTracker ruleGroup) {
            return ruleGroup.name;
        }

        /**
         * Item names compare with equalsIgnoreCase and the first match wins.
         */
        public AdInfo findItem(String adName) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); i++) {
                    AdInfo item = this.items.get(i);
                    if (AdInfo.destroy(item).equalsIgnoreCase(adName)) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * name must be set before parseItems runs, because each item copies it as its alias.
         */
        public boolean parse(JSONObject groupJson) {
            this.name = JsonUtils.getStringOrDefault(groupJson, Base64DecryptUtils.decrypt(new byte[]{}, 96), "");
            JsonUtils.getStringOrDefault(groupJson, Base64DecryptUtils.decrypt(new byte[]{}, 114), "");
            JsonUtils.getStringOrDefault(groupJson, Base64DecryptUtils.decrypt(new byte[]{}, 69), "");
            if (groupJson.has(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
                try {
                    JSONArray itemsJson = groupJson.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 251));
                    this.parseItems(itemsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A present but unreadable items value still returns true, which leaves a group
                // with no items.
                return true;
            } else {
                return false;
            }
        }

        public void parseItems(JSONArray itemsJson) {
            for (int i = 0; i < itemsJson.length(); i++) {
                try {
                    AdInfo item = new AdInfo();
                    // Tags each item with the group name through alias before parsing, so an item
                    // can report the group it came from.
                    AdInfo.bind(item, this.name);
                    if (item.parse(itemsJson.getJSONObject(i))) {
                        this.items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One ad entry in a group, with name, title, url, index and the alias of its group.
     */
    public static class AdInfo {
        public String name;
        public String title;
        public String url;
        public int index;
        public String alias;

        /**
         * Returns the item name; ActivityTracker.findItem compares it with the requested name.
         */
        public static String destroy(AdInfo adInfo) {
            return adInfo.name;
        }

        /**
         * Sets alias and returns the value it assigned.
         */
        public static String bind(AdInfo item, String advertisement) {
            return item.alias = advertisement;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Always returns true, so every object element becomes an item.
         */
        public boolean parse(JSONObject itemJson) {
            this.name = JsonUtils.getStringOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 20), "");
            this.title = JsonUtils.getStringOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 242), "");
            JsonUtils.getStringOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 21), "");
            this.url = JsonUtils.getStringOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 235), "");
            JsonUtils.getIntOrDefault(itemJson, HexDecryptUtils.decrypt(new byte[]{}, 160), -1);
            // Reads with the same decrypted key as name, passing -1 as the default.
            this.index = JsonUtils.getIntOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 20), -1);
            return true;
        }

        public String getAlias() {
            return alias;
        }

        public String getUrl() {
            return url;
        }

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One rule whose fields are also mirrored into the string map attributes, which also picks up
     * any extra key-value pairs from the rule JSON.
     */
    public static class ConfigEntry {
        public String name;
        public String value;
        public String type;
        public int priority;
        public String[] tags = null;
        public final HashMap<String, String> attributes = new HashMap<>();
        public HashMap<String, String> extraAttributes = null;

        public ConfigEntry() {
        }

        public boolean parse(JSONObject ruleJson) {
            this.name = JsonUtils.getStringOrDefault(ruleJson, Base64DecryptUtils.decrypt(new byte[]{}, 32), "");
            this.value = JsonUtils.getStringOrDefault(ruleJson, HexDecryptUtils.decrypt(new byte[]{}, 196), "");
            this.type = JsonUtils.getStringOrDefault(ruleJson, HexDecryptUtils.decrypt(new byte[]{}, 115), "");
            // Priority defaults to 100 when the key is absent.
            this.priority = JsonUtils.getIntOrDefault(ruleJson, Base64DecryptUtils.decrypt(new byte[]{}, 197), 100);
            String tagsString = JsonUtils.getStringOrDefault(ruleJson, HexDecryptUtils.decrypt(new byte[]{}, 163), "");
            if (!TextUtils.isEmpty(tagsString)) {
                // String.split treats the decrypted separator as a regular expression.
                this.tags = tagsString.split(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            }
            // The map holds string copies of the fields, with priority turned into text.
            this.attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 196), this.name);
            this.attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 28), this.value);
            this.attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), this.type);
            this.attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 26), "" + this.priority);
            String tagsString1 = "";
            if (this.tags != null) {
                for (String currentTag : this.tags) {
                    // Each tag is appended followed by the separator, and the last character is
                    // then cut off. Example: tags [a, b] with a one-character separator s build
                    // asbs, which becomes asb.
                    tagsString1 = tagsString1 + currentTag;
                    tagsString1 = tagsString1 + Base64DecryptUtils.decrypt(new byte[]{}, 34);
                }
                tagsString1 = tagsString1.substring(0, tagsString1.length() - 1);
                this.attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), tagsString1);
            }
            if (ruleJson.has(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                try {
                    // A fresh map is made whenever the extras key is present, even if reading it
                    // then fails.
                    this.extraAttributes = new HashMap<>();
                    JSONObject extras = ruleJson.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                    JSONArray extrasNames = extras.names();
                    if (extrasNames != null) {
                        for (int i = 0; i < extrasNames.length(); i++) {
                            this.extraAttributes.put(extrasNames.getString(i), extras.getString(extrasNames.getString(i)));
                            // Extras are written last, so an extra whose name matches a field key
                            // replaces that value in attributes; a JSONException partway through
                            // leaves both maps partly filled.
                            this.attributes.put(extrasNames.getString(i), extras.getString(extrasNames.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * The list type of RemoteConfig.idLists.
     */
    public static class CountdownCallback extends ArrayList<ActivityTracker2> {
    }

    /**
     * The list type of RemoteConfig.groups, in the order the groups were parsed.
     */
    public static class AccountLevelListener extends ArrayList<ActivityTracker> {
    }

}
