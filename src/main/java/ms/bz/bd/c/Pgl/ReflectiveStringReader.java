/*
 * Looks up a class and one of its methods that takes a Context, both by reflection and once only,
 * in the constructor. readString then invokes that method on a no-argument instance of the class
 * to get a String.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveStringReader {
    public Class targetClass;
    public Method targetMethod;
    public Object targetInstance;
    public final Context context;

    public ReflectiveStringReader(Context context) {
        this.context = context;

        try {
            targetClass = Class.forName((String) Bridge.call(16777217,0,0L,"",new byte[]{}));
            targetInstance = targetClass.newInstance();
        } catch (Exception e) {
        }
        // If the class lookup failed, targetClass is null and this line throws; the catch absorbs
        // it and targetMethod stays null.
        try {
            targetMethod = targetClass.getMethod((String) Bridge.call(16777217,0,0L,"",new byte[]{}), Context.class);
        } catch (Exception e) {
        }
    }

    public String readString() {
        Context context = this.context;
        Method targetMethod = this.targetMethod;
        Object targetInstance = this.targetInstance;
        // Returns null when either lookup failed or when the call throws.
        if (targetInstance != null && targetMethod != null) {
            try {
                return (String) targetMethod.invoke(targetInstance, context);
            } catch (Exception e) {
            }
        }

        return null;
    }
}
