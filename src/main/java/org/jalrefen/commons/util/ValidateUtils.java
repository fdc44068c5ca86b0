package org.jalrefen.commons.util;

/**
 * 校验辅助类
 *
 */
public class ValidateUtils {

    /**
     * 校验是否为数字
     *
     * @param str 字符串
     * @return 如果是非空的十进制数字串，返回true，否则返回false。
     */
    public static boolean validateNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
