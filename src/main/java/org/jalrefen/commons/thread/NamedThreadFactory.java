/*
 * ThreadFactory that names each new thread with the prefix, a dash and a running number.
 */
package org.jalrefen.commons.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程工厂（线程名为 前缀-序号）
 *
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicInteger threadNumber = new AtomicInteger(0);

    /**
     * 构造函数
     *
     * @param prefix 线程名前缀
     */
    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet numbers from 1 and stays unique under concurrent calls. For example,
        // prefix "worker" yields worker-1, then worker-2.
        return new Thread(runnable, prefix + "-" + threadNumber.incrementAndGet());
    }
}
