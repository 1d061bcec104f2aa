// Stand-in for the game framework's string helpers (celb.utils).
package celb.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
