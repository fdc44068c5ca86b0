package org.jalrefen.commons.image.group;

import java.io.File;
import java.io.FileFilter;

/**
 * 图片/压缩文件过滤
 */
class ImageGroupFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Lowercasing the path lets .JPG and .ZIP names match as well.
        String suffix = file.getPath().toLowerCase();
        return suffix.endsWith("") || suffix.endsWith(".jpg") || suffix.endsWith(".zip");
    }
}
