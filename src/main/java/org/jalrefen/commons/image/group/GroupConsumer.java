package org.jalrefen.commons.image.group;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jalrefen.commons.datetime.DateUtils;
import org.jalrefen.commons.image.group.enums.GroupCondition;
import org.jalrefen.commons.io.FileUtils;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;

/**
 * 消费者
 */
public class GroupConsumer implements Runnable {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupConsumer.class);

    /**
     * 任务队列
     */
    private BlockingQueue<File> taskQueue;
    /**
     * 图片分组规则
     */
    private GroupCondition groupCondition;
    /**
     * 目标目录路径
     */
    private String destDirectoryPath;
    /**
     * 索引
     */
    private AtomicInteger index;
    /**
     * 每个目标目录最大图片数量
     */
    private int maxQuantitiesPerDestDirectory = 100;
    /**
     * 完成锁
     */
    private CountDownLatch finishLatch;
    /**
     * 目标目录对象Map
     */
    private Map<String, File> destDirectoryMap;

    /**
     * 构造函数
     *
     * @param taskQueue
     * @param groupCondition
     * @param destDirectoryPath
     * @param index
     * @param maxQuantitiesPerDestDirectory
     * @param destDirectoryMap
     * @param finishLatch
     */
    public GroupConsumer(BlockingQueue<File> taskQueue, GroupCondition groupCondition, String destDirectoryPath,
                         AtomicInteger index, int maxQuantitiesPerDestDirectory,
                         Map<String, File> destDirectoryMap, CountDownLatch finishLatch) {
        // Every consumer thread runs this one instance, so the queue, index, directory map and
        // latch are shared by all of them.
        this.taskQueue = taskQueue;
        this.groupCondition = groupCondition;
        this.destDirectoryPath = destDirectoryPath;
        this.index = index;
        this.maxQuantitiesPerDestDirectory = maxQuantitiesPerDestDirectory;
        this.destDirectoryMap = destDirectoryMap;
        this.finishLatch = finishLatch;
    }

    @Override
    public void run() {
        File task = null;
        try {
            // Each consumer ends once the queue has stayed empty for a few seconds.
            while ((task = taskQueue.poll(5, TimeUnit.SECONDS)) != null) {
                run0(task);
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(String.format("[%s]Task is done.", Thread.currentThread().getName()));
            }
        } catch (Throwable e) {
            // A failure ends this thread's loop; the remaining queued files are left to the other
            // threads.
            LOGGER.error(e);
        } finally {
            // Counted down on every exit, including after an error, so the latch in process() gets
            // one count from each consumer thread.
            finishLatch.countDown();
        }
    }

    /**
     * 执行
     *
     * @param file
     */
    private void run0(File file) throws Exception {
        if (file.isFile()){
            String baseFilePath = destDirectoryPath + File.separator + parseGroupKeyword(file);
            // With a maximum of 100, counter values 1 to 99 go to suffix _0 and 100 to 199 go to
            // _1. The counter is shared by all keywords, so numbering runs across groups rather
            // than within each one.
            int number = index.incrementAndGet();
            String tempDestDirectoryPath
                    = baseFilePath + "_" + (number / maxQuantitiesPerDestDirectory) + File.separator;
            File destDirectory = destDirectoryMap.get(tempDestDirectoryPath);
            if (destDirectory == null){
                // This lock works because all threads share one consumer and therefore the same
                // String object. The second lookup inside the lock stops two threads from both
                // creating and registering the same directory.
                synchronized (destDirectoryPath){
                    destDirectory = destDirectoryMap.get(tempDestDirectoryPath);
                    if (destDirectory == null){
                        FileUtils.mkdirs(tempDestDirectoryPath);
                        destDirectory = new File(tempDestDirectoryPath);
                        destDirectoryMap.put(tempDestDirectoryPath, destDirectory);
                    }
                }
            }
            file.setLastModified(System.currentTimeMillis());
            String fileName = file.getPath();
            // The new name is the capture time, the counter value and the original extension, such
            // as 20210305100000_1.jpg, so images taken in the same second keep apart. The producer
            // only queues paths ending in .jpg, so a dot is present.
            String newFileName = tempDestDirectoryPath + DateUtils.dateFormat(parseImageCreated(file), "yyyyMMddHHmmss")
                + "_" + number + fileName.substring(fileName.lastIndexOf("."));
            file.renameTo(new File(newFileName));
            FileUtils.copy(file, destDirectory);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(String.format("[%s]Grouped one image %s to %s.", Thread.currentThread().getName(),
                        file.getAbsolutePath(), newFileName));
            }
        } else if (file.isDirectory()){
            // listFiles gives null for an unreadable directory, and an empty array for an empty
            // one; both are skipped.
            File[] subFiles = file.listFiles();
            if (subFiles == null || subFiles.length == 0){
                return;
            }
            for (File subFile : subFiles){
                run0(subFile);
            }
        }
    }

    /**
     * 解析关键字
     *
     * @param file
     * @return
     * @throws ImageProcessingException
     * @throws IOException
     */
    private String parseGroupKeyword(File file) throws ImageProcessingException, IOException {
        String keyword = null;
        // The keyword becomes the directory name prefix, one per place, or per year, month or day of
        // the capture date.
        if (groupCondition == GroupCondition.ADDRESS){
            keyword = parseImageAddress(file);
        } else if (groupCondition == GroupCondition.TIME_YEAR){
            keyword = DateUtils.dateFormat(parseImageCreated(file), "yyyy");
        } else if (groupCondition == GroupCondition.TIME_MONTH){
            keyword = DateUtils.dateFormat(parseImageCreated(file), "yyyy-MM");
        } else if (groupCondition == GroupCondition.TIME_DAY){
            keyword = DateUtils.dateFormat(parseImageCreated(file), "yyyy-MM-dd");
        }
        return keyword;
    }

    /**
     * 解析图片创建时间
     *
     * @param file
     * @return
     * @throws ImageProcessingException
     * @throws IOException
     */
    private Date parseImageCreated(File file) throws ImageProcessingException, IOException {
        Metadata metadata = ImageMetadataReader.readMetadata(file);
        ExifSubIFDDirectory directory
                = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
        // Uses the EXIF digitized timestamp, read in the JVM's default time zone; an image without
        // one falls back to the file's last-modified time.
        Date date = directory == null ? null : directory.getDateDigitized(TimeZone.getDefault());
        return date == null ? new Date(file.lastModified()) : date;
    }

    /**
     * 解析图片拍摄地点（GPS纬度,经度，保留两位小数；没有GPS位置时为unknown）
     *
     * @param file
     * @return
     * @throws ImageProcessingException
     * @throws IOException
     */
    private String parseImageAddress(File file) throws ImageProcessingException, IOException {
        Metadata metadata = ImageMetadataReader.readMetadata(file);
        GpsDirectory directory = metadata.getFirstDirectoryOfType(GpsDirectory.class);
        GeoLocation location = directory == null ? null : directory.getGeoLocation();
        if (location == null) {
            return "unknown";
        }
        return String.format(Locale.ROOT, "%.2f,%.2f", location.getLatitude(), location.getLongitude());
    }
}
