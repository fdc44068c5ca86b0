/*
 * Holds one process-wide ConfiguratorProvider. Callers bind it once, and getString passes each
 * lookup to it.
 */
package org.jalrefen.commons.config;

/**
 * 配置工厂（单例，保存绑定的配置提供者）
 *
 */
public class ConfiguratorFactory {

    private static final ConfiguratorFactory INSTANCE = new ConfiguratorFactory();

    /**
     * The field is volatile, so a provider bound on one thread is seen by other threads. bind must
     * precede getString, which uses the field directly.
     */
    private volatile ConfiguratorProvider provider;

    private ConfiguratorFactory() {
    }

    public static ConfiguratorFactory getInstance() {
        return INSTANCE;
    }

    /**
     * 绑定配置提供者
     *
     * @param provider 配置提供者
     */
    public void bind(ConfiguratorProvider provider) {
        this.provider = provider;
    }

    /**
     * 获取配置值
     *
     * @param key key
     * @return 配置值
     */
    public String getString(String key) {
        return provider.getString(key);
    }
}
