/*
 * Runs an interactive image grouping job. main reads the source path, destination path, per-folder
 * limit, thread count and group condition from the console, and after a yes it starts process and
 * waits. process starts one GroupProducer and the chosen number of consumer threads, and they all
 * share one queue, folder map, counter and latch. The latch is sized so that every thread counts
 * it down once, so main returns only after the walk and every consumer have ended.
 */
package org.jalrefen.commons.image.group;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.jalrefen.commons.config.ConfiguratorFactory;
import org.jalrefen.commons.config.impl.readonly.PropertiesConfiguratorProvider;
import org.jalrefen.commons.format.Scanf;
import org.jalrefen.commons.image.group.enums.GroupCondition;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;
import org.jalrefen.commons.thread.NamedThreadFactory;
import org.jalrefen.commons.util.StringUtils;
import org.jalrefen.commons.util.ValidateUtils;

/**
 * 图片分组启动器
 */
public class ImageGroupBootstrap {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ImageGroupBootstrap.class);

    /**
     * 原始图片路径
     */
    private String srcImagesPath;
    /**
     * 分组图片存放路径
     */
    private String destImagesPath;
    /**
     * 图片分组规则
     */
    private GroupCondition groupCondition;
    /**
     * 每个目标目录最大图片数量
     */
    private int maxQuantitiesPerDestDirectory = 100;
    /**
     * 处理线程数
     */
    private int processThreadQuantities = 200;
    /**
     * 待处理队列
     */
    private BlockingQueue<File> taskQueue = new ArrayBlockingQueue<>(processThreadQuantities * 3);
    /**
     * 目标目录Map
     */
    private Map<String, File> destDirectoryMap = new ConcurrentHashMap<>();

    /**
     * 完成锁
     */
    private CountDownLatch finishLatch;

    /**
     * 程序入口
     */
    public static void main(String[] args) throws Exception {
            // Any failure, such as a NumberFormatException from a non-numeric limit or thread
            // count, is logged by the outer catch and ends main.
            try {
                ConfiguratorFactory.getInstance().bind(
                        new PropertiesConfiguratorProvider(new String[]{"conf/image/config.properties"}));
                ImageGroupBootstrap bootstrap = new ImageGroupBootstrap();

                System.out.println("Please input src images path:");
                bootstrap.setSrcImagesPath(Scanf.readLine());
                System.out.println("Please input grouped dest images path:");
                bootstrap.setDestImagesPath(Scanf.readLine());
                System.out.println("Please input max file quantities per dest directory:");
                String maxQuantitiesPerDestDirectoryStr = Scanf.readLine();
                // A blank answer keeps the default of 100 images per folder.
                if (StringUtils.isNotBlank(maxQuantitiesPerDestDirectoryStr)){
                    bootstrap.setMaxQuantitiesPerDestDirectory(Integer.parseInt(maxQuantitiesPerDestDirectoryStr));
                }
                System.out.println("Please input process thread quantities:");
                String processThreadQuantitiesStr = Scanf.readLine();
                // A blank answer keeps the default of 200 consumer threads.
                if (StringUtils.isNotBlank(processThreadQuantitiesStr)){
                    bootstrap.setProcessThreadQuantities(Integer.parseInt(processThreadQuantitiesStr));
                }
                System.out.println("Please input group condition value(group by address:1,time of year:2,time of month:3,time of day:4):");
                String groupConditionStr = Scanf.readLine();
                if (!ValidateUtils.validateNumber(groupConditionStr)){
                    // This allows exactly one more read. The first check sees 2 > 1 and leaves 1,
                    // and the next check sees 1 > 1 and stops, so the user gets two attempts in
                    // all, and no new prompt is printed.
                    int retryTimes = 2;
                    while ((retryTimes--) > 1){
                        groupConditionStr = Scanf.readLine();
                        if (ValidateUtils.validateNumber(groupConditionStr)){
                            break;
                        }
                    }
                }
                // When both attempts fail, no thread has been started yet, so main just returns.
                if (!ValidateUtils.validateNumber(groupConditionStr)){
                    System.out.println(String.format("Group condition value is invalid:%s.", groupConditionStr));
                    return;
                }
                bootstrap.setGroupCondition(GroupCondition.parseType(Integer.parseInt(groupConditionStr)));

                System.out.println(String.format("Run config:src images path:%s,dest images path:%s,max file quantities per dest directory:%s,process thread quantities:%s,group condition:%s.",
                        bootstrap.getSrcImagesPath(),
                        bootstrap.getDestImagesPath(),
                        bootstrap.getMaxQuantitiesPerDestDirectory(),
                        bootstrap.getProcessThreadQuantities(),
                        bootstrap.getGroupCondition()));
                System.out.println("Enter 'yes' or 'y' to run.");
                String confirmStr = Scanf.readLine();
                // Any other answer skips the run and goes straight to the final message.
                if (confirmStr.equalsIgnoreCase("y") || confirmStr.equalsIgnoreCase("yes")){
                    System.out.println("Running...");
                    bootstrap.process();
                    // process starts the threads and returns at once, so this wait is what holds
                    // main until every thread has counted down.
                    bootstrap.getFinishLatch().await();
                }
                System.out.println("Done...");
            } catch (Throwable e) {
                LOGGER.error(e);
            }
    }

    /**
     * 处理
     */
    public void process(){
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("orgwalkerljl-commons-imagegroup");
        // One count is for the producer and one is for each consumer, so with 200 threads the
        // latch starts at 201.
        finishLatch = new CountDownLatch(processThreadQuantities + 1);
        //创建生产者线程
        namedThreadFactory.newThread(new GroupProducer(srcImagesPath, taskQueue, finishLatch)).start();

        // Each image takes the next value, which names the image and picks its folder as value
        // divided by the limit. With a limit of 100, values 1 to 99 get suffix _0 and values 100
        // to 199 get suffix _1.
        AtomicInteger index = new AtomicInteger(0);
        // One consumer instance serves every thread. Its run keeps per-task state in local
        // variables, so only the queue, map, counter and latch it holds are shared.
        GroupConsumer consumer = new GroupConsumer(taskQueue, groupCondition, destImagesPath,
                index, maxQuantitiesPerDestDirectory, destDirectoryMap, finishLatch);
        //创建消费者线程
        for (int i = 0; i < processThreadQuantities; i++){
            // A consumer that finds the queue empty for five seconds ends, whether or not the
            // producer is still walking.
            namedThreadFactory.newThread(consumer).start();
        }
    }

    public String getSrcImagesPath() {
        return srcImagesPath;
    }

    public void setSrcImagesPath(String srcImagesPath) {
        this.srcImagesPath = srcImagesPath;
    }

    public String getDestImagesPath() {
        return destImagesPath;
    }

    public void setDestImagesPath(String destImagesPath) {
        this.destImagesPath = destImagesPath;
    }

    public GroupCondition getGroupCondition() {
        return groupCondition;
    }

    public void setGroupCondition(GroupCondition groupCondition) {
        this.groupCondition = groupCondition;
    }

    public int getProcessThreadQuantities() {
        return processThreadQuantities;
    }

    /**
     * process reads this value for the latch size and the consumer count, but the queue capacity
     * was already fixed at 600 from the default when the object was built.
     */
    public void setProcessThreadQuantities(int processThreadQuantities) {
        this.processThreadQuantities = processThreadQuantities;
    }

    public int getMaxQuantitiesPerDestDirectory() {
        return maxQuantitiesPerDestDirectory;
    }

    public void setMaxQuantitiesPerDestDirectory(int maxQuantitiesPerDestDirectory) {
        this.maxQuantitiesPerDestDirectory = maxQuantitiesPerDestDirectory;
    }

    /**
     * This returns null until process has run, since process creates the latch.
     */
    public CountDownLatch getFinishLatch() {
        return finishLatch;
    }

    public void setFinishLatch(CountDownLatch finishLatch) {
        this.finishLatch = finishLatch;
    }
}
