/*
 * Static helpers in three groups: null checks, emptiness checks that dispatch on the runtime type,
 * and unrelated helpers for decimal division and runtime permissions. Overloads are chosen at
 * compile time, so a single String argument picks isEmpty(CharSequence) and a single plain object
 * picks isNull(Object), not the varargs forms.
 */
package com.pelraria.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks. A form taking several values is true if any of them is null or empty.
 */
public class EmptyChecks {

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Reached with zero or several arguments, or with a single Object[], which is then checked
     * element by element.
     */
    public static boolean isNull(Object... objects) {
        return isAnyNull(objects);
    }

    public static boolean isAnyNull(Object... objects) {
        // A null array counts as containing a null.
        if (objects == null) {
            return true;
        }
        for (Object object : objects) {
            if (object == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Types other than text, collections, maps and arrays are never empty: an Integer 0 returns
     * false.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Array.getLength handles primitive arrays too, so an empty int[] is empty.
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * One empty argument makes the whole call true, so isEmpty("a", "") is true; an empty argument
     * list returns false.
     */
    public static boolean isEmpty(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (Object object : objects) {
            if (isEmpty(object)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        // trim strips characters up to the space character, so "  " and "\t" are blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * The decimal quotient as text, two places; "0" when either side is missing, not a number or
     * the divisor is zero.
     */
    public static String divide(String dividend, String divisor) {
        // A null or non-numeric argument throws inside the try and yields "0".
        try {
            BigDecimal d = new BigDecimal(divisor.trim());
            if (d.signum() == 0) {
                return "0";
            }
            // Truncates toward zero at two places: 10 / 3 gives 3.33 and -10 / 3 gives -3.33;
            // toPlainString avoids exponent notation.
            return new BigDecimal(dividend.trim()).divide(d, 2, RoundingMode.DOWN).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // A missing context or permission name counts as not granted.
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return false;
        }
        // An empty list returns true, since no permission fails.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
