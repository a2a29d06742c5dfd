package com.jalnoren.bbmodule.utils.frameworkutils;

import com.jalnoren.bbmodule.utils.ReflectUtil;

/**
 * 描述:调用Lua函数。The Lua engine runs natively; its JNI bridge is reached by reflection.
 */
public class ReflectLuaCallerUtil {
    /**
     * Calls the Lua function of that handle; a failure is printed, not thrown.
     */
    public static void callLuaFunctionV_I(Integer fn) {
        try {
            Object callNative = ReflectUtil.newInstance("com.jalnoren.bbmodule.system.jni.CallNative");
            ReflectUtil.invokeMethod(callNative, "callLuaFunction", new Object[]{fn});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
