/*
 * Loads one per-channel configuration asset and serves lookups from it. The asset path comes from
 * a hash of the channel name. Its text is Base64-decoded by Base64Codec2 and each line is split
 * into a key and a value. Plain entries go into configMap, and prefixed entries are gathered into
 * groupMap under the most recent plain key. getInstance keeps one lazily built instance; getValue
 * and resolveKey read configMap, and findValue reads groupMap.
 */
package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import app.ads.sdk.core.util.AssetReader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class ConfigManager {

    /**
     * Set by getInstance on the first call and returned unchanged after that.
     */
    public static ConfigManager instance;

    public static final String LOG_TAG;

    static {
        byte[] a2 = new byte[]{};
        String strA = Base64DecryptUtils.decrypt(a2, 122);
        LOG_TAG = strA;
    }

    /**
     * Maps each cleaned plain key to its cleaned value, filled by the constructor.
     */
    public HashMap<String, String> configMap = new HashMap<>();
    /**
     * Maps a plain key to the prefixed entries that followed it in the file; entry keys keep their
     * prefix and values are stored uncleaned.
     */
    public HashMap<String, HashMap> groupMap = new HashMap<>();
    /**
     * Becomes true once the decoded asset text is non-empty, even if no line parses into an entry.
     */
    public boolean loaded = false;

    public ConfigManager(Context applicationContext) {
        String strA = LOG_TAG;
        byte[] b2 = new byte[]{};
        String f2 = HexDecryptUtils.decrypt(b2, 151) + buildFilePath(CacheNameProvider.getChannel(applicationContext));
        LogUtils.verbose(strA, f2);
        String fileName = buildFilePath(CacheNameProvider.getChannel(applicationContext));
        String jsonA = readFromAsset(fileName, applicationContext);
        // The decoded bytes become a string in the platform default charset; an empty result means
        // no configuration, and loaded stays false.
        String dataString = new String(Base64Codec2.decode(jsonA));
        if (!TextUtils.isEmpty(dataString)) {
            loaded = true;
            byte[] c = new byte[]{};
            String lr = Base64DecryptUtils.decrypt(c, 104);
            Charset use = Charset.forName(lr);
            ByteArrayInputStream bs2 = new ByteArrayInputStream(dataString.getBytes(use));
            byte[] b5 = new byte[]{};
            String lr2 = Base64DecryptUtils.decrypt(b5, 216);
            Charset use1 = Charset.forName(lr2);
            BufferedReader is = new BufferedReader(new InputStreamReader(bs2, use1));
            // Starts as the empty literal, so prefixed lines that come before any plain line are
            // not grouped and are stored as plain entries instead.
            String key = "";
            try {
                while (is.ready()) {
                    String line = is.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        byte[] b7 = new byte[]{};
                        String decrypt = HexDecryptUtils.decrypt(b7, 13);
                        String[] split = line.split(decrypt);
                        // Only lines that split into exactly two parts are used; for example, a
                        // line with the separator twice yields three parts and is skipped.
                        if (split != null && split.length == 2) {
                            byte[] b8 = new byte[]{};
                            String startsWith = HexDecryptUtils.decrypt(b8, 42);
                            // Lines with this prefix belong to the group of the last plain key
                            if (split[0].startsWith(startsWith) && key != "") {
                                HashMap group;
                                if (!groupMap.containsKey(key)) {
                                    group = new HashMap<>();
                                    groupMap.put(key, group);
                                } else {
                                    group = groupMap.get(key);
                                }
                                group.put(split[0], split[1]);
                            } else {
                                String decrypt1 = HexDecryptUtils.decrypt(new byte[]{}, 123);
                                // Key and value are cleaned by removing every match of a pattern.
                                // A repeated key overwrites the earlier value, and the cleaned key
                                // owns the prefixed lines that follow.
                                String currentKey = split[0].replaceAll(decrypt1, "");
                                key = currentKey;
                                String origValue = split[1];
                                byte[] b12 = new byte[]{};
                                String decrypt21 = HexDecryptUtils.decrypt(b12, 51);
                                String value = origValue.replaceAll(decrypt21, "");
                                configMap.put(key, value);
                            }
                        }
                    }
                }
                String f3 = Base64DecryptUtils.decrypt(new byte[]{}, 189) + configMap.size();
                LogUtils.verbose(LOG_TAG, f3);
            } catch (IOException ioe) {
            }
        } else {
            String f4 = HexDecryptUtils.decrypt(new byte[]{}, 193);
            LogUtils.verbose(strA, f4);
        }
    }

    /**
     * Returns an empty string instead of reading when no context is given.
     */
    public static String readFromAsset(String fileName, Context applicationContext) {
        if (applicationContext == null) {
            return "";
        }
        return AssetReader.readAssetText(fileName, applicationContext);
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * A missing key returns the key itself, so callers get their input back rather than null.
     */
    public String getValue(String key) {
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return key;
    }

    /**
     * Matches by substring: the first group entry whose key contains the given key wins, and
     * HashMap iteration order decides which one when several match. Empty arguments or an unknown
     * group give an empty string.
     */
    public String findValue(String group, String key) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return "";
        }
        if (!groupMap.containsKey(group)) {
            return "";
        }
        HashMap map = groupMap.get(group);
        for (Object entryKey : map.keySet()) {
            String k = (String) entryKey;
            if (k.contains(key)) {
                return (String) map.get(k);
            }
        }
        return "";
    }

    /**
     * Splits the hash into two one-character directories and the remainder, so a hash "abcd"
     * becomes "a/b/cd" with the platform separator. A hash shorter than two characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public final String buildFilePath(String channelName) {
        String hashStr = HashUtils.hashStringOrEmpty(channelName);
        String dir1 = hashStr.substring(0, 1);
        String dir2 = hashStr.substring(1, 2);
        String restChars = hashStr.substring(2);
        return dir1 + File.separator + dir2 + File.separator + restChars;
    }

    /**
     * With exactMatch, this returns the configMap value for src, or src itself when the key is
     * absent. Otherwise it scans keys containing a marker and, when src also contains a marker,
     * splits both on their separators. The first key whose first two parts equal those of src
     * supplies the value; if none matches, src is returned.
     */
    public String resolveKey(String src, boolean exactMatch) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 4) + src + HexDecryptUtils.decrypt(new byte[]{}, 75) + exactMatch;
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 112), message);
        if (!exactMatch) {
            for (String key : configMap.keySet()) {
                byte[] t = new byte[]{};
                String tag = Base64DecryptUtils.decrypt(t, 237);
                if (key.contains(tag)) {
                    if (src.contains(HexDecryptUtils.decrypt(new byte[]{}, 49))) {
                        String debugMsg = HexDecryptUtils.decrypt(new byte[]{}, 167) + key;
                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 8), debugMsg);
                        String sep = Base64DecryptUtils.decrypt(new byte[]{}, 245);
                        String[] dstParts = src.split(sep);
                        String leftSplit = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                        String[] keyParts = key.split(leftSplit);
                        if (dstParts.length >= 2 && keyParts.length >= 2 && dstParts[0].equals(keyParts[0]) && dstParts[1].equals(keyParts[1])) {
                            return configMap.get(key);
                        }
                    }
                }
            }
            return src;
        } else if (configMap.containsKey(src)) {
            return configMap.get(src);
        } else {
            return src;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
