// Stand-in for the security SDK's handler table: the native library calls each Java handler through handle().
package ms.bz.bd.c.Pgl;

public class Handlers {
    public abstract static class Handler {
        public abstract Object handle(int i, long l, String s, Object o) throws Throwable;
    }
}
