package com.jalnoren.bbmodule.utils;

/**
 * 描述:反射工具
 */
public class ReflectUtil {
    /**
     * Creates the class through its no-argument constructor.
     */
    public static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className).newInstance();
    }

    /**
     * Calls the public method of that name whose parameter types are the arguments' classes.
     */
    public static Object invokeMethod(Object target, String name, Object[] args) throws ReflectiveOperationException {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        return target.getClass().getMethod(name, types).invoke(target, args);
    }
}
