package in.co.selnevo.tuntuni;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import chatbot.ChatbotServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against its own chatbot stand-in (stubs/server), which the app's URLs reach
 * through the JVM's proxy settings.
 */
public abstract class ChatbotTestBase {
    protected HttpServer server;
    /**
     * Written by the server's thread through an autoflushing PrintStream, so each request line
     * shows up here as soon as it is logged.
     */
    protected final ByteArrayOutputStream requests = new ByteArrayOutputStream();

    @Before
    public void startChatbot() throws IOException {
        // Port 0 lets the system pick a free port, and the port actually bound is read back for
        // the proxy.
        server = ChatbotServer.start(0, new PrintStream(requests, true));
        proxyTo(server.getAddress().getPort());
    }

    @After
    public void stopChatbot() {
        server.stop(0);
    }

    static void proxyTo(int port) {
        // These properties hold for the whole JVM, so each test's setup replaces the previous
        // test's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Types the question on the chat screen and sends it. */
    protected static void send(MainActivity chat, String question) {
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText(question);
        chat.findViewById(R.id.send_button).performClick();
    }

    /** Lets Volley's thread work and its answers on the main looper run until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about 5 seconds, before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the stand-in served after a while long enough for a request sent to reach it. */
    protected String requestsAfterAWhile() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return requests.toString();
    }

    /** Title of the latest dialog shown, or null when none was. */
    protected static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null
                : ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
