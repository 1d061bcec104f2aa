/*
 * Pairs an integer code with its arguments; the varargs array is empty when none are given.
 */
package app.cdkey.dialog;

public class EventPayload {
    public int code;
    public Object[] args;

    public EventPayload(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
