package org.jalrefen.commons.util;

/**
 * 数字辅助类
 *
 */
public class NumUtils {

    /**
     * 解析长整数
     *
     * @param str 字符串
     * @return 数字；为null或不是数字时返回0
     */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
