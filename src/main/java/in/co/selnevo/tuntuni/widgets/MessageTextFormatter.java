/*
 * Scans the text one code point at a time and wraps each emoji in its own replacement span,
 * together with the modifiers and joined parts that follow it. Text with no emoji comes back as
 * the very same object, unchanged. Each span measures and draws with a copy of the caller's paint
 * set to the emoji size, but it reports the text's font metrics. So the emoji's width follows its
 * own size, but the line height does not.
 */
package in.co.selnevo.tuntuni.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * Gives the text that a message row shows: each emoji is drawn size px high by a span that reports
 * the text's own font metrics, so a line with an emoji keeps the line height of the text.
 */
public class MessageTextFormatter {

    public static CharSequence format(CharSequence text, Paint.FontMetricsInt fontMetrics, int size) {
        SpannableString result = null;
        int i = 0;
        // Indexes count chars, so a code point past U+FFFF moves i by 2. In "hi " followed by
        // U+1F600 and "!", the emoji covers chars 3 to 5.
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            int end = i + Character.charCount(codePoint);
            if (!isEmoji(codePoint)) {
                i = end;
                continue;
            }
            // Variation selectors, skin tones and zero-width joined parts belong to the same emoji.
            while (end < text.length()) {
                int next = Character.codePointAt(text, end);
                if (next == 0xFE0F || (next >= 0x1F3FB && next <= 0x1F3FF)) {
                    end += Character.charCount(next);
                } else if (next == 0x200D && end + 1 < text.length()) {
                    end += 1 + Character.charCount(Character.codePointAt(text, end + 1));
                } else {
                    break;
                }
            }
            // The spannable copy is made only at the first emoji, which is what lets plain text
            // come back untouched.
            if (result == null) {
                result = new SpannableString(text);
            }
            result.setSpan(new EmojiSpan(fontMetrics, size), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = end;
        }
        return result == null ? text : result;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    /**
     * Draws its emoji with a text size of size px and reports the given font metrics as its own.
     */
    private static class EmojiSpan extends ReplacementSpan {
        private final Paint.FontMetricsInt fontMetrics;
        private final int size;

        EmojiSpan(Paint.FontMetricsInt fontMetrics, int size) {
            this.fontMetrics = fontMetrics;
            this.size = size;
        }

        private Paint emojiPaint(Paint paint) {
            Paint emojiPaint = new Paint(paint);
            emojiPaint.setTextSize(size);
            return emojiPaint;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // fm may be null; when it is given, it is overwritten with the text's metrics so the
            // line keeps the text's height.
            if (fm != null) {
                fm.top = fontMetrics.top;
                fm.ascent = fontMetrics.ascent;
                fm.descent = fontMetrics.descent;
                fm.bottom = fontMetrics.bottom;
                fm.leading = fontMetrics.leading;
            }
            return (int) Math.ceil(emojiPaint(paint).measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, emojiPaint(paint));
        }
    }
}
