package com.talletia.itp.ssb.framework.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for GSONUtil of the maker's framework (com.talletia.itp.ssb.framework), which no
 * registry serves. Only the two methods the SDK calls, handing on to Gson.
 */
public class GSONUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象转换为json字符串
     */
    public static String getGsonStr(Object object) {
        return GSON.toJson(object);
    }

    /**
     * json字符串转换为指定类型的对象
     */
    public static Object getJavaFromGsonStr(Type type, String gsonStr) {
        return GSON.fromJson(gsonStr, type);
    }
}
