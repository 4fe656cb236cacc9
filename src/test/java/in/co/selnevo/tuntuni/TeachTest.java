package in.co.selnevo.tuntuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeachTest extends ChatbotTestBase {

    private teach open() {
        return Robolectric.buildActivity(teach.class).setup().get();
    }

    @Test
    public void serverOutOfReachShowsError() throws Exception {
        teach activity = open();
        // Stopping the server first makes the teach request fail to connect.
        server.stop(0);
        activity.inputText.setText("hi");
        activity.outputText.setText("hello");
        activity.findViewById(R.id.teach).performClick();
        waitFor(() -> "Error".equals(dialogTitle()));
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        teach activity = open();
        // Only the question is filled, so the empty answer must stop the request from going out.
        activity.inputText.setText("hi");
        activity.findViewById(R.id.teach).performClick();
        assertEquals("", requestsAfterAWhile());
        assertNull(dialogTitle());
    }

    @Test
    public void homeFinishesAndBackOpensTheChatScreen() {
        teach activity = open();
        // Back starts the chat screen, while home only finishes this one.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
