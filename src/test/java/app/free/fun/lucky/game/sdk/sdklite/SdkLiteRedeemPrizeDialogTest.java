/*
 * Checks that when the server reports a saved shipping address locked with status 2, the redeem
 * dialog's save button closes the dialog and sends nothing back. A local HttpServer answers every
 * path with the same JSON and records each request path. The dialog gets a Retrofit pointed at
 * that server, is shown, and the test waits for the progress overlay to hide before clicking save.
 * The last assertion checks that the address fetch was the only request.
 */
package app.free.fun.lucky.game.sdk.sdklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkLiteRedeemPrizeDialogTest {

    // A saved address with every field filled, locked by the server (status 2).
    private static final String LOCKED_ADDRESS = "{\"status\":\"SUCCESS\",\"address_needed\":true,"
            + "\"shipping_address\":{\"id\":1,\"status\":2,\"birth_year\":0,\"city\":\"Osaka\","
            + "\"zip\":\"5300001\",\"cellphone\":\"09000000000\",\"region\":\"Kansai\","
            + "\"full_name\":\"Ann Lee\",\"reply\":\"\",\"mail\":\"ann@example.com\","
            + "\"street_address\":\"1-1 Umeda\",\"street_address_2\":\"\",\"phone\":\"0600000000\"}}";

    private HttpServer server;
    /**
     * A CopyOnWriteArrayList is used because the server's handler runs on the server's own thread
     * while the test thread reads the list in the final assertion.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // the URL is built; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is recorded, so query strings don't affect the final comparison.
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = LOCKED_ADDRESS.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the body, and close() ends the exchange so
            // the client's call can complete.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A stop delay of 0 frees the port at once, before the next test starts its own server.
        server.stop(0);
    }

    @Test
    public void lockedAddressButtonClosesWithoutSendingTheUpdate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SdkLiteRedeemPrizeDialog dialog = new SdkLiteRedeemPrizeDialog(activity,
                new RetrofitWithCookie(activity, url).getRetrofit());
        dialog.init("Gift", 7);
        dialog.show();
        View progress = dialog.findViewById(R.id.sdklite_redeem_progressbar_container);
        // the form shows once the saved address has arrived
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        dialog.findViewById(R.id.sdklite_redeem_save_button).performClick();
        // The half-second pause gives any request the click might start time to reach the server
        // before paths is checked.
        Thread.sleep(500);

        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, progress.getVisibility());
        // Exactly one recorded path means only the address fetch happened; any update request
        // would add a second entry.
        assertEquals(Collections.singletonList("/deadline_gift/get_shipping_address"), paths);
    }
}
