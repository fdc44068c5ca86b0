package org.jalrefen.commons.util;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * JSON辅助类
 *
 */
public class JSONUtils {

    /**
     * 转换为JSON字符串
     *
     * @param object 对象
     * @return JSON字符串
     */
    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 解析为对象
     *
     * @param json JSON字符串
     * @param clazz 类
     * @return 对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 解析为列表
     *
     * @param json JSON字符串
     * @param clazz 元素类
     * @return 列表；json为null时返回null
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
