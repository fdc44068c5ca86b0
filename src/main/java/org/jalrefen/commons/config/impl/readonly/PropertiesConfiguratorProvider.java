/*
 * Read-only ConfiguratorProvider that loads properties files from the classpath once, at
 * construction. Lookups read the merged result.
 */
package org.jalrefen.commons.config.impl.readonly;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.jalrefen.commons.config.ConfiguratorProvider;

/**
 * 基于classpath中properties文件的只读配置提供者
 *
 */
public class PropertiesConfiguratorProvider implements ConfiguratorProvider {

    private final Properties properties = new Properties();

    /**
     * 构造函数
     *
     * @param filePaths classpath中的properties文件路径
     * @throws IOException 文件不存在或读取失败时
     */
    public PropertiesConfiguratorProvider(String[] filePaths) throws IOException {
        // Files load in array order into one Properties, so a key in a later file replaces the
        // same key from an earlier one.
        for (String filePath : filePaths) {
            InputStream in = PropertiesConfiguratorProvider.class.getClassLoader().getResourceAsStream(filePath);
            // A missing resource fails the whole construction instead of being skipped.
            if (in == null) {
                throw new IOException("Properties file not found in classpath:" + filePath);
            }
            // Properties.load on a raw stream would read ISO-8859-1, so a UTF-8 reader is used
            // instead. The try block closes each file's stream.
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
    }

    @Override
    public String getString(String key) {
        return properties.getProperty(key);
    }
}
