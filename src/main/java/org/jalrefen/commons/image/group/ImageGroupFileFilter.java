package org.jalrefen.commons.image.group;

import java.io.File;
import java.io.FileFilter;

/**
 * 图片/压缩文件过滤
 */
class ImageGroupFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Folders pass so that they are walked; lowercasing the path lets .JPG and .ZIP names match
        // as well.
        String lowerCasePath = file.getPath().toLowerCase();
        return file.isDirectory() || lowerCasePath.endsWith(".jpg") || lowerCasePath.endsWith(".zip");
    }
}
