package org.jalrefen.commons.cache;

/**
 * 缓存源
 *
 */
public interface CacheSource<T> {

    /**
     * 获取缓存对象
     *
     * @param key key
     * @return 缓存对象
     */
    T get(String key);

    /**
     * 设置
     *
     * @param key key
     * @param object 数据
     */
    void set(String key, T object);

    /**
     * 设置key
     *
     * @param key key
     */
    void setKey(String key);

    /**
     * 检测key是否已经存在
     *
     * @param key key
     * @return 如果key存在，返回true，否则返回false。
     */
    boolean keyIsExists(String key);

    /**
     * 构造key
     *
     * @param params 参数
     * @return key
     */
    String buildKey(Object... params);
}
