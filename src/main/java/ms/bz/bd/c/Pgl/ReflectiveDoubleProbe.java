/*
 * Handler that loads a class by name, builds an instance of it with the shared context, and calls
 * one of its methods that takes a String. The double result is truncated and returned as a decimal
 * string. The class name, the method name and the argument are Bridge.call strings passed through
 * Codec.decode.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectiveDoubleProbe extends Handlers.Handler {

    @Override
    public Object handle(int i, long l, String s, Object o) throws Throwable {
        Context context = Environment.getInstance().getContext();
        double d = 0.0;
        try {
            String className =new String(Codec.decode((String) Bridge.call(16777217,0,0L, "",new byte[]{})));
            Class clsProvider  = Class.forName(className);
            Constructor constructor = clsProvider.getConstructor(Context.class);
            Object provider =constructor.newInstance(context);
            String method = new String(Codec.decode((String) Bridge.call(16777217,0,0L, "",new byte[]{})));

            Method methodDouble = clsProvider.getDeclaredMethod(method,String.class);
            methodDouble.setAccessible(true);
            d = (Double)methodDouble.invoke(provider,new String(Codec.decode((String) Bridge.call(16777217,0,0L,"",new byte[]{}))));
        }catch (Throwable throwable){

        }
        // Any reflection failure leaves d at 0.0, so the result is "0". A value such as 12.9
        // becomes "12".
        return Integer.toString((int) d);
    }
}
