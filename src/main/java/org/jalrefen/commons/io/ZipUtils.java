/*
 * Extracts a zip archive into a directory, keeping entry paths. Entries whose names end with any
 * listed suffix are skipped.
 */
package org.jalrefen.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩文件辅助类
 *
 */
public class ZipUtils {

    /**
     * 解压文件（保留目录结构）
     *
     * @param zipFile 压缩文件
     * @param destDirectory 目标目录
     * @param excludedSuffixes 不解压的文件后缀
     * @throws IOException
     */
    public static void unzip(File zipFile, File destDirectory, String[] excludedSuffixes) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Exclusion is checked first, so an excluded entry creates no folder or file.
                if (isExcluded(entry.getName(), excludedSuffixes)) {
                    continue;
                }
                File destFile = new File(destDirectory, entry.getName());
                // Directory entries only create their folder and never reach the copy below.
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive may list a file before, or
                // without, its directory entry.
                destFile.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    // REPLACE_EXISTING lets a rerun overwrite files extracted earlier instead of
                    // failing.
                    Files.copy(in, destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Uses a case-sensitive endsWith, so ".jpg" does not exclude "A.JPG". An empty suffix array
     * excludes nothing.
     */
    private static boolean isExcluded(String name, String[] excludedSuffixes) {
        for (String suffix : excludedSuffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
