package com.fenberex.core.util;

/**
 * 字符串工具类
 */
public class StrUtil
{
    /**
     * 把null转换为空字符串
     * @param str 字符串
     * @return
     */
    public static String nullToString(String str)
    {
        // Never returns null, so callers can append or compare without a null check.
        return str == null ? "" : str;
    }
}
