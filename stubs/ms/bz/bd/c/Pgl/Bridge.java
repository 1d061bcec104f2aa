// Stand-in for the security SDK's JNI entry (its native library can't load here). Call 16777217 hands the Java
// side a string the library keeps hidden; like the program's hidden-string runtime here, it answers "".
package ms.bz.bd.c.Pgl;

public final class Bridge {
    private Bridge() {
    }

    public static Object call(int code, int arg, long value, String text, Object data) {
        return "";
    }
}
