package org.jalrefen.commons.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期辅助类
 *
 */
public class DateUtils {

    /**
     * 格式化日期
     *
     * @param date 日期
     * @param pattern 格式
     * @return 格式化后的字符串
     */
    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
