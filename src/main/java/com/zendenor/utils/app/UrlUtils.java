/*
 * Static helpers that read query parameters from Android Uri objects or raw URL strings. Most
 * return 0, an empty string or an empty map instead of throwing.
 */
package com.zendenor.utils.app;

import android.net.Uri;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    /**
     * Returns 0 for a null Uri, a null or empty key, a missing or empty value, or a non-numeric
     * value such as "abc", so 0 cannot be told apart from a real zero.
     */
    public static int getIntParam(Uri uri, String key)
    {
        if(uri == null || key == null || key.length() == 0) return 0;
        try
        {
            String value = uri.getQueryParameter(key);
            if(value == null || value.length() == 0) return 0;
            return Integer.parseInt(value);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public static Map<String, Object> parseUrlParams(String scheme)
    {
        Map<String, Object> map = new HashMap<>();
        try
        {
            if(scheme.indexOf('?') != -1)
            {
                String content = scheme.substring(scheme.indexOf('?') + 1);
                String params[] = content.split("&");
                for(int i = 0; i < params.length; i++)
                {
                    int eq = params[i].indexOf("=");
                    String key = eq == -1 ? params[i] : params[i].substring(0, eq);
                    String value = eq == -1 ? "" : params[i].substring(eq + 1);
                    map.put(URLDecoder.decode(key, "utf-8"), URLDecoder.decode(value, "utf-8"));
                }

            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Never returns null; a missing parameter and an empty one both give "".
     */
    public static String getStringParam(Uri uri, String key)
    {
        String value = "";
        if(uri == null || key == null || key.length() == 0) return value;
        value = uri.getQueryParameter(key);
        if(value == null) value = "";
        return value;
    }

    /**
     * Cuts at the first '?'; a null argument throws.
     */
    public static String stripQuery(String urlStr)
    {
        if(urlStr.contains("?"))
            return urlStr.substring(0, urlStr.indexOf("?"));
        else
            return urlStr;
    }

    public static String getQueryString(String url)
    {
        URL urlObj = toUrl(url);
        // Strings without "://" cannot be converted, so they yield "".
        if(urlObj == null) return "";
        try
        {
            String query = urlObj.getQuery();
            return query == null ? "" : query;
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    // Rewrites any scheme to http so java.net.URL can parse it
    private static URL toUrl(String url)
    {
        if(url == null || url.length() == 0 || !url.contains("://")) return null;
        try
        {
            url = url.substring(url.indexOf("://"));
            return new URL("http" + url);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
