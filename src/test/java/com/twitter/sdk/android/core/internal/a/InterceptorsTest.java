/*
 * Tests a set of OkHttp interceptors and an authenticator against a MockWebServer that records
 * each request it gets. The guest tests build a client with a_2 as an application interceptor, b
 * as a network interceptor and c as the authenticator, each given an f whose a() returns a fixed
 * current session and a(e) a fixed replacement. They then check the headers the server saw and the
 * status code the client returned. The user tests sign requests through d and check the
 * Authorization header by recomputing its HMAC-SHA1 signature from the recorded request.
 */
package com.twitter.sdk.android.core.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.twitter.sdk.android.core.e;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.l;
import com.twitter.sdk.android.core.p;
import com.twitter.sdk.android.core.q;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;

public class InterceptorsTest {
    /**
     * As a JUnit rule the server is started before each test and shut down after it, so every test
     * begins with an empty queue and a request count of zero.
     */
    @Rule public final MockWebServer server = new MockWebServer();

    static e session(String access, String guest) {
        return new e(new com.twitter.sdk.android.core.internal.oauth.a_2("bearer", access, guest));
    }

    /**
     * Passing null as refreshed lets a test model a session that cannot be renewed.
     */
    static f guests(e current, e refreshed) {
        return new f() {
            public e a() { return current; }
            public e a(e expired) { return refreshed; }
        };
    }

    /**
     * All responses are queued before the call, so the server answers the first attempt and any
     * retry in order; the code returned is the one from the last attempt, and responses left
     * unused stay queued until the rule discards the server.
     */
    int get(OkHttpClient client, Request request, int... codes) throws Exception {
        for (int code : codes) server.enqueue(new MockResponse().setResponseCode(code));
        try (Response response = client.newCall(request).execute()) { return response.code(); }
    }

    Request request(String path) { return new Request.Builder().url(server.url(path)).build(); }

    OkHttpClient guestClient(e current, e refreshed) {
        return new OkHttpClient.Builder().addInterceptor(new a_2(guests(current, refreshed)))
                .addNetworkInterceptor(new b()).authenticator(new c(guests(current, refreshed))).build();
    }

    /**
     * The second call passes a null current session and expects the request to go out with neither
     * header.
     */
    @Test public void guestInterceptorAddsBothHeadersOrLeavesRequestAlone() throws Exception {
        get(guestClient(session("AT", "GT"), null), request("/"), 200);
        RecordedRequest r = server.takeRequest();
        assertEquals("bearer AT", r.getHeader("Authorization"));
        assertEquals("GT", r.getHeader("x-guest-token"));
        get(guestClient(null, null), request("/"), 200);
        r = server.takeRequest();
        assertNull(r.getHeader("Authorization"));
        assertNull(r.getHeader("x-guest-token"));
    }

    @Test public void forbiddenBecomesUnauthorizedOtherCodesPass() throws Exception {
        // Here b runs alone as an application interceptor, so the 401 the test sees comes from b
        // and not from any retry.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new b()).build();
        assertEquals(401, get(client, request("/"), 403));
        assertEquals(200, get(client, request("/"), 200));
        assertEquals(401, get(client, request("/"), 401));
        assertEquals(500, get(client, request("/"), 500));
    }

    @Test public void authenticatorRetriesOnceWithRefreshedSession() throws Exception {
        // Queued 403 then 200: the first request carries the old credentials, and the retry
        // carries the refreshed ones and answers 200.
        assertEquals(200, get(guestClient(session("old", "g1"), session("new", "g2")), request("/"), 403, 200));
        assertEquals("bearer old", server.takeRequest().getHeader("Authorization"));
        RecordedRequest retry = server.takeRequest();
        assertEquals("bearer new", retry.getHeader("Authorization"));
        assertEquals("g2", retry.getHeader("x-guest-token"));
    }

    @Test public void authenticatorGivesUpWhenRetryRejectedOrNoRefresh() throws Exception {
        // With 401 queued twice, one retry is made and its 401 is returned, giving two requests;
        // with no refreshed session only one request is made (count 2 to 3), so the queued 200 is
        // never used.
        assertEquals(401, get(guestClient(session("old", "g1"), session("new", "g2")), request("/"), 401, 401));
        assertEquals(2, server.getRequestCount());
        assertEquals(401, get(guestClient(session("old", "g1"), null), request("/"), 401, 200));
        assertEquals(3, server.getRequestCount());
    }

    OkHttpClient userClient() {
        l<q> users = () -> new q("tok", "ts");
        return new OkHttpClient.Builder().addInterceptor(new d(users, new p("ck", "cs"))).build();
    }

    @Test public void signsGetWithReencodedQuery() throws Exception {
        Request get = new Request.Builder().url(server.url("/1.1/s.json").newBuilder()
                .addQueryParameter("q", "a b*!~").addQueryParameter("count", "2").build()).build();
        get(userClient(), get, 200);
        RecordedRequest r = server.takeRequest();
        // The expected path has space as %20, * as %2A, ! as %21 and ~ left bare, which are the
        // same rules enc applies to the signature base.
        assertEquals("/1.1/s.json?q=a%20b%2A%21~&count=2", r.getPath());
        // A GET has no form fields, so an empty map is passed; the map returned holds the oauth_
        // parameters without the signature.
        Map<String, String> oauth = assertSigned(r, new TreeMap<>());
        assertEquals("ck", oauth.get("oauth_consumer_key"));
        assertEquals("tok", oauth.get("oauth_token"));
        assertEquals("HMAC-SHA1", oauth.get("oauth_signature_method"));
    }

    @Test public void signsPostFormFields() throws Exception {
        TreeMap<String, String> form = new TreeMap<>();
        form.put("status", "Hello Ladies + Gentlemen, a signed OAuth request!");
        // A name containing a space and a value containing a literal + check that form fields go
        // into the signature in their decoded form and are then re-encoded.
        form.put("include entities", "true");
        FormBody.Builder body = new FormBody.Builder();
        form.forEach(body::add);
        get(userClient(), new Request.Builder().url(server.url("/1.1/u.json?x=1")).post(body.build()).build(), 200);
        assertSigned(server.takeRequest(), form);
    }

    /** Recomputes the HMAC-SHA1 signature as RFC 5849 3.4 describes and checks the header's. */
    Map<String, String> assertSigned(RecordedRequest r, Map<String, String> form) throws Exception {
        String header = r.getHeader("Authorization");
        assertTrue(header, header.startsWith("OAuth "));
        TreeMap<String, String> oauth = new TreeMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
        while (m.find()) oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        String signature = oauth.remove("oauth_signature");
        TreeMap<String, String> all = new TreeMap<>();
        oauth.forEach((k, v) -> all.put(enc(k), enc(v)));
        form.forEach((k, v) -> all.put(enc(k), enc(v)));
        HttpUrl url = r.getRequestUrl();
        for (int i = 0; i < url.querySize(); i++) all.put(enc(url.queryParameterName(i)), enc(url.queryParameterValue(i)));
        StringBuilder params = new StringBuilder();
        all.forEach((k, v) -> params.append(params.length() == 0 ? "" : "&").append(k).append('=').append(v));
        // The base string is METHOD&enc(URL without its query)&enc(sorted name=value pairs);
        // server.url(encodedPath) rebuilds the scheme, host and port and drops the query.
        String base = r.getMethod() + "&" + enc(server.url(url.encodedPath()).toString()) + "&" + enc(params.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the consumer secret and the token secret joined by &, matching the "cs" and
        // "ts" that userClient passes.
        mac.init(new SecretKeySpec("cs&ts".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))), signature);
        return oauth;
    }

    static String enc(String s) {
        // URLEncoder applies form encoding, so "a b*!~" becomes "a+b*%21%7E", and the replacements
        // turn that into "a%20b%2A%21~"; a literal + in the input is already %2B, so only spaces
        // are affected.
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
