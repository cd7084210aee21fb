// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
    /** "example.com/page" -> "http://example.com/page"; an address with a scheme is kept. */
    public static String addScheme(String url) {
        if (url == null) return null;
        String trimmed = url.trim();
        if (trimmed.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*")
                || trimmed.matches("(?is)(about|javascript|data|mailto|tel|file):.*")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    /** Form encoding in UTF-8: "funny cats" -> "funny+cats". */
    public static String urlEncodeUTF8(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
