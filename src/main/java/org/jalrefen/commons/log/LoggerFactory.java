package org.jalrefen.commons.log;

/**
 * 日志记录器工厂
 *
 */
public class LoggerFactory {

    /**
     * 获取日志记录器
     *
     * @param clazz 类
     * @return 日志记录器
     */
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(clazz));
    }
}
