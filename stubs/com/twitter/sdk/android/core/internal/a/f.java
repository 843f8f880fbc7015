// Stand-in for Twitter Kit's URL utility com.twitter.sdk.android.core.internal.a.f (not the real library).
package com.twitter.sdk.android.core.internal.a;

import java.nio.charset.StandardCharsets;

public final class f {
    private f() {
    }

    /**
     * RFC 3986 percent-encoding of the UTF-8 bytes: only unreserved characters (A-Z a-z 0-9 - . _ ~)
     * stay as they are, every other byte becomes %XX (upper-case hex). null stays null, so a query
     * parameter without a value keeps having none.
     */
    public static String c(String s) {
        if (s == null) {
            return null;
        }
        final StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            final int ch = b & 0xff;
            if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9'
                    || ch == '-' || ch == '.' || ch == '_' || ch == '~') {
                out.append((char) ch);
            } else {
                out.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 15));
            }
        }
        return out.toString();
    }
}
