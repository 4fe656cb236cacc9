package in.co.selnevo.tuntuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import in.co.selnevo.tuntuni.model.Message;
import in.co.selnevo.tuntuni.model.MessageSender;
import in.co.selnevo.tuntuni.model.MessageStatus;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ChatbotTestBase {

    @Test
    public void launcherOpensTheChatScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.co.selnevo.tuntuni");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The list must show the activity's own adapter, the one that addMessage notifies.
        assertSame(activity.adapter, ((ListView) activity.findViewById(R.id.chat_list)).getAdapter());
    }

    @Test
    public void questionTaughtOnTheTeachScreenIsAnswered() throws Exception {
        MainActivity chat = Robolectric.buildActivity(MainActivity.class).setup().get();
        send(chat, "how are you?");
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());
        waitFor(() -> "Error".equals(dialogTitle()));
        assertEquals(1, chat.messages.size());

        shadowOf(chat).clickMenuItem(R.id.action_teach);
        // The teach screen is built from the intent the menu started, so it receives lastQuestion
        // as its extra.
        teach teach = Robolectric.buildActivity(teach.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("how are you?", teach.inputText.getText().toString());
        teach.outputText.setText("fine & you?");
        teach.findViewById(R.id.teach).performClick();
        waitFor(() -> "Teaching successful".equals(dialogTitle()));

        send(chat, "how are you?");
        waitFor(() -> chat.messages.size() == 3);
        Message answer = chat.messages.get(2);
        assertEquals(MessageSender.SELF, chat.messages.get(1).getSender());
        assertEquals("fine & you?", answer.getText());
        assertEquals(MessageSender.OTHER, answer.getSender());
        assertEquals(MessageStatus.DELIVERED, answer.getStatus());
        assertEquals(3, ((ListView) chat.findViewById(R.id.chat_list)).getCount());
        // This is the third request logged, after the failed question and the teaching. Uri.encode
        // turns spaces into %20 and ? into %3F, and lan and bad take their defaults because
        // nothing was stored.
        assertEquals("GET http://chatbot.example/content/simchat.php?in=how%20are%20you%3F&lan=en&bad=0",
                requests.toString().trim().split("\n")[2]);
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        send(activity, "");
        assertEquals("", requestsAfterAWhile());
        assertEquals(0, activity.messages.size());
        assertNull(dialogTitle());
    }

    @Test
    public void openKeyboardShowsTheLastRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the server stopped each send fails, but addMessage has already added its question,
        // so twenty rows exist.
        server.stop(0);
        for (int i = 0; i < 20; i++) {
            send(activity, "question " + i);
        }
        ListView list = activity.findViewById(R.id.chat_list);
        View root = activity.findViewById(R.id.chat_layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());
        // Robolectric gives the display's size as the visible frame: a keyboard shrinks it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(170);
        // Relaying out with the smaller display lets the root layout see a keyboard height above
        // 0. The listener then selects the last row, position 19.
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, list.getLastVisiblePosition());
    }
}
