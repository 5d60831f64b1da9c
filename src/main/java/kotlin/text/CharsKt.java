package kotlin.text;

import kotlin.ranges.IntRange;

public final class CharsKt extends CharsKt__CharKt {
    /**
     * This also accepts Unicode space separators such as the no-break space, which
     * Character.isWhitespace rejects.
     */
    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    public static int checkRadix(int radix) {
        // Radix must lie in 2 to 36 inclusive. It is returned unchanged so the check can sit
        // inline.
        if (2 > radix || 36 < radix) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
        return radix;
    }
}
