/*
 * Checks that RetrofitWithCookie stores a cookie set by one response and that a new instance for
 * the same base URL sends it. A JDK HttpServer on a free local port records each request's Cookie
 * header in order and sets a session cookie only on /login.
 */
package app.free.fun.lucky.game.sdk.control;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitWithCookieTest {

    /**
     * Two plain GET endpoints: login receives the cookie, and next shows whether it is sent back.
     */
    interface Api {
        @GET("login")
        Call<ResponseBody> login();

        @GET("next")
        Call<ResponseBody> next();
    }

    private HttpServer server;
    private final List<String> cookies = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            if (exchange.getRequestURI().getPath().equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "session=abc123; Path=/; HttpOnly");
            }
            // The length 2 matches the two bytes of the JSON body written below.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void keepsTheSessionCookieForTheNextRequest() throws Exception {
        // The base URL ends in a slash, as Retrofit requires of a base URL.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Api api = new RetrofitWithCookie(RuntimeEnvironment.getApplication(), url)
                .getRetrofit().create(Api.class);

        // Closing the body releases the connection before the next client is built.
        api.login().execute().body().close();
        // a new client, as after a restart, still sends the stored cookie
        Api later = new RetrofitWithCookie(RuntimeEnvironment.getApplication(), url)
                .getRetrofit().create(Api.class);
        later.next().execute().body().close();

        assertEquals("", cookies.get(0));
        assertEquals("session=abc123;", cookies.get(1));
    }
}
