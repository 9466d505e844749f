/*
 * Splits a query string into a map of decoded keys and values; getQueryParameter rebuilds the
 * whole map on each call and returns one entry.
 */
package com.ralledor.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads "a=1&b=2" query strings; values are URL-decoded.
 */
public class URLUtils {

    public static String getQueryParameter(String query, String key) {
        return getQueryParamterMap(query).get(key);
    }

    public static Map<String, String> getQueryParamterMap(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped, and only the first '=' splits,
            // so "a=b=c" maps a to "b=c".
            if (index > 0) {
                map.put(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
        return map;
    }
}
