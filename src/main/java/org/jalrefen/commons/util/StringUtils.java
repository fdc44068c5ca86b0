package org.jalrefen.commons.util;

/**
 * 字符串辅助类
 *
 */
public class StringUtils {

    /**
     * 检测字符串是否为空
     *
     * @param str 字符串
     * @return 如果为null或长度为0，返回true，否则返回false。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 检测字符串是否不为空白
     *
     * @param str 字符串
     * @return 如果含有非空白字符，返回true，否则返回false。
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
