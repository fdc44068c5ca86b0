package org.jalrefen.commons.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件辅助类
 *
 */
public class FileUtils {

    /**
     * 创建目录（包括父目录）
     *
     * @param path 目录路径
     */
    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * 复制文件到目录（文件名不变）；文件已不存在时不做任何事
     *
     * @param file 文件
     * @param destDirectory 目标目录
     * @throws IOException
     */
    public static void copy(File file, File destDirectory) throws IOException {
        if (file.exists()) {
            Files.copy(file.toPath(), new File(destDirectory, file.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
