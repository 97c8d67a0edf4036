/*
 * Static helpers that build strings by concatenation or by appending to a caller's StringBuilder.
 * The builder methods change the builder they are given, so any earlier contents stay at the front
 * of the returned string and of the logged warning.
 */
package app.text;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class StringUtils {
    /**
     * Computes (value - min) * max + base, so max works as a multiplier, not an upper bound: value
     * 5, min 2, max 3 and base 1 give 3 * 3 + 1 = 10.
     */
    public static float scaleValue(float value, float min, float max, float base) {
        return (value - min) * max + base;
    }

    public static String appendViewInfo(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.A());
        return sb.toString();
    }

    public static void appendAndLog(StringBuilder sb, String s1, String s2, String s3, String tag) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        Log.w(tag, sb.toString());
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is rendered through its toString, and a null fragment or string appears as
        // the text null.
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
