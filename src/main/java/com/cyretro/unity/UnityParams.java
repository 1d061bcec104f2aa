/*
 * Wraps an org.json JSONObject so callers can read and write fields without handling
 * JSONException. Instances come from a JSON string, a map or an existing object, and parse returns
 * null instead of throwing on bad text. Getters log the error and return a default (0, empty
 * string or null) when a key is missing or has the wrong type, and the log line includes the whole
 * JSON through toString. getStringParams copies each readable value into an Android Bundle as a
 * string.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityParams {

    /**
     * The JSONObject constructor below stores the given object itself, so changes made through put
     * also appear in the caller's object.
     */
    public JSONObject json;

    public UnityParams(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
    }

    public UnityParams(Map<String, Serializable> map) {
        json = new JSONObject(map);
    }

    public UnityParams(JSONObject json) {
        this.json = json;
    }

    public static UnityParams parse(String jsonString) {
        // The default error message is a fixed prefix followed by the input text that failed to
        // parse.
        return parse(jsonString, HexDecryptUtils.decrypt(new byte[]{}, 203) + jsonString);
    }

    public static UnityParams parse(String jsonString, String errorMessage) {
        try {
            return new UnityParams(jsonString);
        } catch (JSONException e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 235), errorMessage);
        }
        // Reached only when parsing failed, so callers must check the result for null.
        return null;
    }

    /**
     * JSONObject.getDouble also converts numeric strings, e.g. "2.5" gives 2.5; a missing key or
     * non-numeric value logs and returns 0, which callers cannot tell apart from a stored 0.
     */
    public double getDouble(String key) {
        try{
            return json.getDouble(key);
        }
        catch (JSONException e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 116)
                    + key + HexDecryptUtils.decrypt(new byte[]{}, 253) + toString());
        }
        return 0;
    }

    public UnityParams getParamsObject(String key) {
        try{
            JSONObject nestedJson = json.getJSONObject(key);
            return new UnityParams(nestedJson);
        }
        catch (JSONException e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 86)
                    + key + HexDecryptUtils.decrypt(new byte[]{}, 222) + toString());
        }
        return null;
    }

    /**
     * getString turns non-string values into text, e.g. the number 3 gives "3"; a missing key logs
     * and returns the empty string.
     */
    public String getString(String key) {
        try{
            return json.getString(key);
        }
        catch (JSONException e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 97)
                    + key + HexDecryptUtils.decrypt(new byte[]{}, 76) + toString());
        }
        return "";
    }

    /**
     * Each key is read with getString, so numbers and nested objects end up as their text form;
     * the null check and the catch skip entries that cannot be read as a string.
     */
    public Bundle getStringParams() {
        Bundle bundle = new Bundle();

        Iterator<String> keys = json.keys();

        while(keys.hasNext()){
            String key = keys.next();

            try {
                String entry = json.getString(key);
                if (entry != null)
                    bundle.putString(key, entry);
            } catch (JSONException e) {
                // Entries that cannot be read are skipped.
            }
        }
        return bundle;
    }

    /**
     * A key holding JSON null counts as absent.
     */
    public boolean has(String key){
        return json.has(key) && !json.isNull(key);
    }

    public Boolean hasString(String key){
        // has runs first, so getString is not reached for a missing key and logs nothing in that
        // case.
        return has(key) && !"".equals(getString(key));
    }

    public void put(String key, Object obj) {
        try {
            json.put(key, obj);
        } catch (JSONException e) {
            // JSONObject.put throws for a null key or a non-finite number such as NaN; the error
            // is logged and the object keeps its previous content.
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 70)
                    + key + Base64DecryptUtils.decrypt(new byte[]{}, 132) + toString());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
