/*
 * Handler that passes its string argument to LogWriter.write and returns null.
 */
package ms.bz.bd.c.Pgl;

public final class LogProbe extends Handlers.Handler {

    @Override
    public Object handle(int i, long l, String s, Object o) throws Throwable {
        LogWriter.write(s);
        return null;
    }
}
