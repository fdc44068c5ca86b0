/*
 * Walks the source path depth-first on one thread and puts each .jpg file it finds into the
 * blocking queue that the consumers drain. Folders are walked through ImageGroupFileFilter, and
 * each .zip is unpacked into a new numbered folder whose contents are then walked the same way.
 * Other files are only logged. Whether the walk ends normally or throws, run counts the shared
 * latch down once, which is the producer's share of the count ImageGroupBootstrap waits on.
 */
package org.jalrefen.commons.image.group;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

import org.jalrefen.commons.io.FileUtils;
import org.jalrefen.commons.io.ZipUtils;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;

/**
 * 生产者
 */
public class GroupProducer implements Runnable {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupProducer.class);

    /**
     * 源图片目录路径
     */
    private String srcImagesPath;
    /**
     * 任务队列
     */
    private BlockingQueue<File> taskQueue;
    /**
     * 完成锁
     */
    private CountDownLatch finishLatch;
    /**
     * 已解压的压缩文件数量（每个压缩文件解压到以其序号命名的目录）
     */
    private int unzipQuantities;

    /**
     * 构造函数
     *
     * @param srcImagesPath
     * @param taskQueue
     * @param finishLatch
     */
    public GroupProducer(String srcImagesPath, BlockingQueue<File> taskQueue, CountDownLatch finishLatch) {
        this.srcImagesPath = srcImagesPath;
        this.taskQueue = taskQueue;
        this.finishLatch = finishLatch;
    }

    @Override
    public void run() {
        try {
            // The walk starts at the path itself, so the source may be a single file as well as a
            // folder.
            run0(new File(srcImagesPath));
        } catch (Throwable e) {
            LOGGER.error(e);
        } finally {
            // This is in finally so that a failed walk still releases its count and the waiting
            // main thread can finish.
            finishLatch.countDown();
        }
    }

    /**
     * 执行
     *
     * @param file
     */
    private void run0(File file) throws Exception {
        if(file.isFile()){
            // Extensions are compared in lower case, so PHOTO.JPG is queued and Backup.ZIP is
            // unpacked.
            String lowerCasePath = file.getPath().toLowerCase();
            if (lowerCasePath.endsWith(".zip")){
                // Every archive unpacks into its own numbered directory under the unzip directory of
                // the source path, and only that directory is scanned, so an archive inside an
                // archive is unpacked once and no image is queued twice.
                String unzipTempDirectoryPath = srcImagesPath + File.separator + "unzip" + File.separator
                        + (++unzipQuantities) + File.separator;
                FileUtils.mkdirs(unzipTempDirectoryPath);
                File unzipTempDirectory = new File(unzipTempDirectoryPath);
                ZipUtils.unzip(file, unzipTempDirectory, new String[0]);
                // The archive's contents are filtered like any folder, so a nested archive goes
                // through the .zip branch again.
                File[] unzipFiles = unzipTempDirectory.listFiles(new ImageGroupFileFilter());
                if (unzipFiles == null || unzipFiles.length == 0){
                    return;
                }
                for (File unzipFile : unzipFiles) {
                    run0(unzipFile);
                }
            } else if(lowerCasePath.endsWith(".jpg")){
                // put blocks while the queue is full, which holds the walk back until consumers
                // take work.
                taskQueue.put(file);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("[%s]Process one task:%s.", Thread.currentThread().getName(),
                            file.getAbsolutePath()));
                }
            } else if (LOGGER.isInfoEnabled()){
                LOGGER.info(String.format("[%s]Invalid image format:%s.",
                        Thread.currentThread().getName(), file.getAbsolutePath()));
            }
        } else if (file.isDirectory()){
            // A null from listFiles, such as for an unreadable folder, is skipped just like an
            // empty folder.
            File[] subFiles = file.listFiles(new ImageGroupFileFilter());
            if (subFiles == null || subFiles.length == 0){
                return;
            }
            for (File subFile : subFiles){
                run0(subFile);
            }
        }
    }
}
