/*
 * Collects request parameters and turns them into a single encrypted data field.
 */
package com.wy.ad_sdk.loader;

import com.android.base.crypto.AesBase64Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Params {
    private final HashMap<String, Object> map;

    private Params() {
        map = new HashMap<>();
    }

    public static Params instance() {
        return new Params();
    }

    /**
     * Moves every entry into a JSON object, clears the map and stores only data holding the
     * AES-Base64 form of that JSON, then returns the live map; put("a", 1) yields {"a":1}
     * encrypted. An empty map is returned unchanged, and a second call would encrypt the wrapped
     * data field again.
     */
    public Map<String, Object> params() {
        if (map.keySet() != null && map.keySet().size() > 0) {
            String[] pList = (String[]) (new ArrayList(this.map.keySet())).toArray(new String[0]);

            JSONObject json = new JSONObject();
            for (int index = 0; index < pList.length; ++index) {
                String name = pList[index];

                try {
                    json.put(name, map.get(name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            map.clear();

            String str = json.toString();

            String encryptBase64 = AesBase64Codec.encryptBase64(str);

            map.put("data", encryptBase64);
        }

        return this.map;
    }

    /**
     * Null values are dropped, so they never reach the JSON.
     */
    public Params put(String key, Object value) {
        if (value != null)
            map.put(key, value);
        return this;
    }


}
