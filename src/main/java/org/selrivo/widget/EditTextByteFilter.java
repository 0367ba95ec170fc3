/*
 * Limits an EditText to a number of GBK bytes by cutting each insertion down to what still fits.
 * ASCII takes one byte and a Chinese character takes two.
 */
package org.selrivo.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;

// 按字节数（GBK，汉字占两个字节）限制输入长度
public class EditTextByteFilter implements InputFilter {
    public static final int MAX_NAME = 20;
    private static final Charset GBK = Charset.forName("GBK");

    private final int maxBytes;

    public EditTextByteFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    private static int bytes(CharSequence s) {
        return s.toString().getBytes(GBK).length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced span is taken out. With a limit of 20 and
        // existing text 小明abc (7 bytes), pasting eight Chinese characters keeps the first six, for
        // 19 bytes in all.
        int keep = maxBytes - (bytes(dest) - bytes(dest.subSequence(dstart, dend)));
        int i = start;
        while (i < end) {
            // Steps by code point, so a surrogate pair is counted and kept or dropped as one unit.
            int next = i + Character.charCount(Character.codePointAt(source, i));
            keep -= bytes(source.subSequence(i, next));
            if (keep < 0) break;
            i = next;
        }
        // null accepts the whole source; otherwise the prefix that fits, possibly empty, is
        // inserted in its place.
        return i == end ? null : source.subSequence(start, i);
    }
}
