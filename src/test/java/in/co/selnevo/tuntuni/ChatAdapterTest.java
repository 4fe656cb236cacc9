/*
 * Checks with Robolectric that ChatAdapter builds rows for the user's and the chatbot's messages.
 * Each row shows its text, a 24-hour time and a tick for its status, a row passed back is reused,
 * and each bubble fits within a 320 px list. It also checks that MessageTextFormatter spans emoji.
 * Native graphics mode measures text with real fonts, so the long answer's line count is
 * meaningful.
 */
package in.co.selnevo.tuntuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import in.co.selnevo.tuntuni.model.Message;
import in.co.selnevo.tuntuni.model.MessageSender;
import in.co.selnevo.tuntuni.model.MessageStatus;
import in.co.selnevo.tuntuni.widgets.MessageTextFormatter;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAdapterTest {

    /**
     * Builds a message the way MainActivity does, but with a chosen timestamp so that the time
     * shown is fixed.
     */
    private static Message message(String text, MessageSender sender, MessageStatus status, long timestamp) {
        Message message = new Message();
        message.setText(text);
        message.setSender(sender);
        message.setStatus(status);
        message.setTimestamp(timestamp);
        return message;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the row out across a 320 px list and checks that the bubble holds each of its views. */
    private static void assertWhole(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 320, row.getMeasuredHeight());
        // The bubble is taken to be the row's first child. Every view inside it must have a size
        // and end within the bubble.
        ViewGroup bubble = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        assertTrue(bubble.getRight() <= 320);
        for (int i = 0; i < bubble.getChildCount(); i++) {
            View child = bubble.getChildAt(i);
            assertTrue(child.getHeight() > 0 && child.getBottom() <= bubble.getHeight());
            assertTrue(child.getWidth() > 0 && child.getRight() <= bubble.getWidth());
        }
    }

    @Test
    public void rowsShowTextTimeAndTick() {
        Context context = RuntimeEnvironment.getApplication();
        // Hour and minute are set in the default time zone, so "14:05" is expected whatever the
        // day.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 14);
        time.set(Calendar.MINUTE, 5);
        String twoLines = "an answer long enough to take two lines of the bubble";
        ArrayList<Message> messages = new ArrayList<>();
        messages.add(message("hello", MessageSender.SELF, null, time.getTimeInMillis()));
        messages.add(message(twoLines, MessageSender.OTHER, MessageStatus.SENT, time.getTimeInMillis()));
        messages.add(message("hi", MessageSender.OTHER, MessageStatus.DELIVERED, time.getTimeInMillis()));
        messages.add(message("no status", MessageSender.OTHER, null, time.getTimeInMillis()));
        ChatAdapter adapter = new ChatAdapter(messages, context);
        ListView list = new ListView(context);

        View self = adapter.getView(0, null, list);
        assertEquals("hello", text(self, R.id.message_text));
        assertEquals("14:05", text(self, R.id.time_text));
        // Own rows carry no status image view at all, not just an empty one.
        assertNull(self.findViewById(R.id.user_reply_status));
        View sent = adapter.getView(1, null, list);
        assertEquals(twoLines, text(sent, R.id.message_text));
        assertEquals("14:05", text(sent, R.id.time_text));
        assertEquals(R.drawable.ic_single_tick, shadowOf(((ImageView) sent.findViewById(R.id.user_reply_status))
                .getDrawable()).getCreatedFromResId());
        // Passing the SENT row as convertView must return that same view, refilled for the
        // DELIVERED message.
        View delivered = adapter.getView(2, sent, list);
        assertSame(sent, delivered);
        assertEquals("hi", text(delivered, R.id.message_text));
        assertEquals(R.drawable.ic_double_tick, shadowOf(((ImageView) delivered.findViewById(R.id.user_reply_status))
                .getDrawable()).getCreatedFromResId());
        // Reusing the row that showed a double tick for a message with null status must clear the
        // image, not leave the old tick.
        assertNull(((ImageView) adapter.getView(3, delivered, list).findViewById(R.id.user_reply_status))
                .getDrawable());

        assertWhole(self);
        // A fresh row is needed because the view first built for position 1 was reused for
        // positions 2 and 3.
        View twoLineRow = adapter.getView(1, null, list);
        assertWhole(twoLineRow);
        assertTrue(((TextView) twoLineRow.findViewById(R.id.message_text)).getLineCount() > 1);
    }

    @Test
    public void formatSpansEachEmojiAndKeepsPlainText() {
        Paint.FontMetricsInt metrics = new Paint().getFontMetricsInt();
        String plain = "plain text";
        // Without emoji, the very same object comes back, not a copy.
        assertSame(plain, MessageTextFormatter.format(plain, metrics, 48));

        Spanned formatted = (Spanned) MessageTextFormatter.format("hi \uD83D\uDE00!", metrics, 48);
        assertEquals("hi \uD83D\uDE00!", formatted.toString());
        ReplacementSpan[] spans = formatted.getSpans(0, formatted.length(), ReplacementSpan.class);
        assertEquals(1, spans.length);
        // The emoji is one code point but two chars, so its span runs from 3 to 5.
        assertEquals(3, formatted.getSpanStart(spans[0]));
        assertEquals(5, formatted.getSpanEnd(spans[0]));
        Paint.FontMetricsInt reported = new Paint.FontMetricsInt();
        // The span must report the plain paint's metrics, not those of its larger 48 px size.
        spans[0].getSize(new Paint(), formatted, 3, 5, reported);
        assertEquals(metrics.ascent, reported.ascent);
        assertEquals(metrics.descent, reported.descent);
    }
}
