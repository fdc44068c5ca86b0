package org.jalrefen.commons.config;

/**
 * 配置提供者
 *
 */
public interface ConfiguratorProvider {

    /**
     * 获取配置值
     *
     * @param key key
     * @return 配置值，不存在时返回null
     */
    String getString(String key);
}
