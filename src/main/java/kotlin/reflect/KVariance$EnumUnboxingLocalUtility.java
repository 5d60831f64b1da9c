/*
 * Maps small integer codes for variance kinds to other codes and to names, with 1, 2 and 3
 * printing as INVARIANT, IN and OUT.
 */
package kotlin.reflect;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

public final class KVariance$EnumUnboxingLocalUtility {
    /**
     * Accepts only 1 or 2 and returns the input unchanged, while any other value, 3 included,
     * throws NullPointerException.
     */
    public static int getValue(int kVariance) {
        if (kVariance == 1) {
            return 1;
        }
        if (kVariance != 2) {
            throw null;
        }
        return 2;
    }

    /**
     * Scans the codes from values(2) in order, returns the first whose getValue equals value, and
     * returns 0 when none match.
     */
    public static int _forValue(int value) {
        int[] variances = SolverVariable$Type$EnumUnboxingSharedUtility.values(2);
        int fallback = 0;
        int index = 0;
        while (true) {
            if (index >= variances.length) {
                index = -1;
                break;
            } else if (getValue(variances[index]) == value) {
                break;
            } else {
                index++;
            }
        }
        int found = index;
        return found != -1 ? variances[found] : fallback;
    }

    public static String stringValueOf(int kVariance) {
        if (kVariance == 1) {
            return "INVARIANT";
        }
        if (kVariance == 2) {
            return "IN";
        }
        if (kVariance == 3) {
            return "OUT";
        }
        // Any code outside 1 to 3, such as 0, yields the text "null".
        return "null";
    }
}
