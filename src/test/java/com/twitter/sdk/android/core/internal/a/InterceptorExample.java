package com.twitter.sdk.android.core.internal.a;

import com.twitter.sdk.android.core.e;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.l;
import com.twitter.sdk.android.core.p;
import com.twitter.sdk.android.core.q;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Sends guest and user requests through the four interceptors to a local server and prints what it saw. */
public class InterceptorExample {
    public static void main(String[] args) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(403)); // the guest token has expired
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();

        // Guest session: a_2 adds the headers, b turns the 403 into 401, c refreshes and retries once.
        f guests = new f() {
            public e a() { return guest("expired-access", "expired-guest"); }
            public e a(e expired) { return guest("fresh-access", "fresh-guest"); }
        };
        OkHttpClient guestClient = new OkHttpClient.Builder().addInterceptor(new a_2(guests))
                .addNetworkInterceptor(new b()).authenticator(new c(guests)).build();
        guestClient.newCall(new Request.Builder()
                .url(server.url("/1.1/search/tweets.json?q=we rise&count=2")).build()).execute().close();

        // User session: d re-encodes the query and signs the request, form fields included.
        l<q> users = () -> new q("user-token", "user-secret");
        OkHttpClient userClient = new OkHttpClient.Builder()
                .addInterceptor(new d(users, new p("consumer-key", "consumer-secret"))).build();
        userClient.newCall(new Request.Builder().url(server.url("/1.1/statuses/update.json?include_entities=true"))
                .post(new FormBody.Builder().add("status", "Hello from #WeRiseConf!").build()).build()).execute().close();

        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest r = server.takeRequest();
            System.out.println(r.getRequestLine());
            System.out.println("  Authorization: " + r.getHeader("Authorization"));
            if (r.getHeader("x-guest-token") != null) System.out.println("  x-guest-token: " + r.getHeader("x-guest-token"));
        }
        server.shutdown();
    }

    static e guest(String access, String guestToken) {
        return new e(new com.twitter.sdk.android.core.internal.oauth.a_2("bearer", access, guestToken));
    }
}
