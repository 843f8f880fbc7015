// Stand-in for Twitter Kit's OAuth 1.0a signer com.twitter.sdk.android.core.internal.oauth.c
// (not the real library). Signs with HMAC-SHA1 as RFC 5849 section 3 describes.
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.internal.a.f;
import com.twitter.sdk.android.core.p;
import com.twitter.sdk.android.core.q;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class c {

    /**
     * The Authorization header value for a request: "OAuth oauth_callback=.., oauth_consumer_key=..,
     * oauth_nonce=.., oauth_signature=.., oauth_signature_method="HMAC-SHA1", oauth_timestamp=..,
     * oauth_token=.., oauth_version="1.0"" (callback and token only when given). The signature covers
     * the oauth parameters, the URL's query parameters and postParams (decoded form fields).
     */
    public String a(p authConfig, q session, String callback, String method, String url,
                    Map<String, String> postParams) {
        final TreeMap<String, String> oauth = new TreeMap<>();
        if (callback != null) oauth.put("oauth_callback", callback);
        oauth.put("oauth_consumer_key", authConfig.consumerKey);
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (session != null) oauth.put("oauth_token", session.token);
        oauth.put("oauth_version", "1.0");

        // RFC 5849 3.4.1.3: all parameters, encoded, sorted by name then value.
        final List<String[]> params = new ArrayList<>();
        oauth.forEach((k, v) -> params.add(new String[] {enc(k), enc(v)}));
        if (postParams != null) postParams.forEach((k, v) -> params.add(new String[] {enc(k), enc(v)}));
        final URI uri = URI.create(url);
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                if (pair.isEmpty()) continue;
                final int eq = pair.indexOf('=');
                params.add(new String[] {enc(formDecode(eq < 0 ? pair : pair.substring(0, eq))),
                        enc(eq < 0 ? "" : formDecode(pair.substring(eq + 1)))});
            }
        }
        params.sort((x, y) -> x[0].equals(y[0]) ? x[1].compareTo(y[1]) : x[0].compareTo(y[0]));
        final StringBuilder normalized = new StringBuilder();
        for (String[] kv : params) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(kv[0]).append('=').append(kv[1]);
        }

        // RFC 5849 3.4.1.2: base string URI, lower-case scheme and host, default port left out.
        final String scheme = uri.getScheme().toLowerCase();
        final int port = uri.getPort();
        final boolean defaultPort = port == -1 || port == 80 && scheme.equals("http")
                || port == 443 && scheme.equals("https");
        final String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        final String baseUri = scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) + path;

        final String baseString = method.toUpperCase() + "&" + enc(baseUri) + "&" + enc(normalized.toString());
        final String key = enc(authConfig.consumerSecret) + "&" + enc(session == null ? "" : session.secret);
        oauth.put("oauth_signature", hmacSha1(key, baseString));

        final StringBuilder header = new StringBuilder("OAuth ");
        oauth.forEach((k, v) -> header.append(header.length() > 6 ? ", " : "")
                .append(enc(k)).append("=\"").append(enc(v)).append('"'));
        return header.toString();
    }

    private static String enc(String s) {
        return f.c(s == null ? "" : s);
    }

    private static String formDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String hmacSha1(String key, String text) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
