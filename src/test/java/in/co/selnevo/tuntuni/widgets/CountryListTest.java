/*
 * Checks that the settings screen stores the chosen language and the checkbox in the
 * "chatbotsimsim" preferences. It also checks that the chat screen puts them into its next
 * request. The chat activity is created before the settings change, which shows that it reads them
 * at each send.
 */
package in.co.selnevo.tuntuni.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.co.selnevo.tuntuni.ChatbotTestBase;
import in.co.selnevo.tuntuni.MainActivity;
import in.co.selnevo.tuntuni.R;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest extends ChatbotTestBase {

    @Test
    public void choiceAndCheckboxReachTheChatRequest() throws Exception {
        MainActivity chat = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(chat).clickMenuItem(R.id.action_language);
        country_list activity = Robolectric.buildActivity(country_list.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // Mode 0 is MODE_PRIVATE; using the same file name is enough to reach the values the
        // screen writes.
        SharedPreferences settings = activity.getSharedPreferences("chatbotsimsim", 0);
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals("Chinese–Simplified : 中文(简体)", spinner.getItemAtPosition(11).toString());
        spinner.setSelection(6);
        // The spinner's selection callback is posted to the main looper, so "lan" is written only
        // after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", settings.getString("lan", null));

        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        activity.findViewById(R.id.Done).performClick();
        // Done stores the checked box as "1" and returns to the chat screen.
        assertEquals("1", settings.getString("bad", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        send(chat, "bonjour");
        // The lan and bad values show what was stored, not the defaults en and 0.
        waitFor(() -> requests.toString().contains("in=bonjour&lan=fr&bad=1"));
    }

    @Test
    public void homeFinishesAndBackOpensTheChatScreen() {
        country_list activity = Robolectric.buildActivity(country_list.class).setup().get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
