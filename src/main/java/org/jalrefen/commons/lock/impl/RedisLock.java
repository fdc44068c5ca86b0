/*
 * Provides mutual exclusion over a Redis key whose value is the lock's expiry time in epoch
 * milliseconds. The three-argument tryLock retries an attempt until it wins or its timeout runs
 * out, and the other acquire methods delegate to it. An attempt claims a free key with setnx, or
 * takes over an expired one with getSet, winning only if the old value matches what it just read.
 * A per-thread map remembers the expiry each thread wrote, so unlock deletes the key only for the
 * thread whose entry it is.
 */
package org.jalrefen.commons.lock.impl;

import org.jalrefen.commons.lock.Lock;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;
import org.jalrefen.commons.util.NumUtils;

import java.util.HashMap;
import java.util.Map;

import redis.clients.jedis.ShardedJedis;

/**
 * 基于Redis实现锁
 *
 */
public class RedisLock implements Lock {

    private static final Logger LOGGER = LoggerFactory.getLogger(Lock.class);

    /**
     * 当前线程加锁时写入的到期时间戳（资源 -> 时间戳），释放时只删除自己的锁
     */
    private static final ThreadLocal<Map<String, Long>> LOCKED_TIMESTAMPS = ThreadLocal.withInitial(HashMap::new);

    private ShardedJedis redisClient;

    public RedisLock(ShardedJedis redisClient) {
        this.redisClient = redisClient;
    }

    @Override
    public boolean lock(String resource, long expectedLockTime) {
        // A timeout of Long.MAX_VALUE keeps the loop retrying until the lock is taken or the thread
        // is interrupted, since elapsed time never reaches it.
        return tryLock(resource, expectedLockTime, Long.MAX_VALUE);
    }

    @Override
    public boolean tryLock(String resource, long expectedLockTime) {
        // With a timeout of 0 the do-while makes a single attempt, though a failed attempt still
        // sleeps getSleepTime before the loop condition ends it.
        return tryLock(resource, expectedLockTime, 0);
    }

    @Override
    public boolean tryLock(String resource, long expectedLockTime, long timeout) {
        // When a subclass disables locking, every acquire succeeds at once without touching Redis.
        if (!isEnabled()) {
            return true;
        }
        boolean locked = false;
        String messagePrefix = String.format("LOCK[resource = %s, threadId = %s, expectedLockTime = %s, timeout = %s]", resource, Thread.currentThread().getId(), expectedLockTime, timeout);
        long startTime = System.currentTimeMillis();
        do {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("%s do try lock.", messagePrefix));
            }
            //1.当前时间戳
            long currentTime = System.currentTimeMillis();
            //2.预期锁定时间戳
            long timestamp = currentTime + expectedLockTime;
            // setnx returns 1 only when the key was absent, so this caller now owns it.
            boolean res = getRedisClient().setnx(resource, timestamp + "") > 0;
            if (res) {
                locked = true;
            } else {
                //判断锁是否已经到期
                long storedTimestamp = NumUtils.parseLong(getRedisClient().get(resource));
                // For example, a stored value of 1000 and a current time of 1005 means the
                // holder's time has run out, so the key may be taken over with a new expiry of
                // 1005 + expectedLockTime.
                if (currentTime > storedTimestamp) {
                    //线程并发争锁的时候避免锁异常，getAndSet获取旧值（即上一次锁的过期时间），跟本方法的storedTimestamp判断是否相同
                    long oldTimestamp = NumUtils.parseLong(getRedisClient().getSet(resource, timestamp + ""));
                    if (storedTimestamp == oldTimestamp) {
                        locked = true;
                    }
                }
            }
            //如果加锁成功则退出循环
            if (locked) {
                // unlock compares this value with the stored one to confirm ownership.
                LOCKED_TIMESTAMPS.get().put(resource, timestamp);
                break;
            }
            //避免CPU空转
            try {
                Thread.sleep(getSleepTime());
            } catch (InterruptedException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(String.format("%s sleep was interrupted.", messagePrefix));
                }
                // Restores the interrupt flag and leaves the loop, so the method returns false.
                Thread.currentThread().interrupt();
                break;
            }
        } while (!locked && System.currentTimeMillis() - startTime < timeout);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s try lock : %s", messagePrefix, locked));
        }
        return locked;
    }

    @Override
    public void unlock(String resource) {
        if (!isEnabled()) {
            return;
        }
        String messagePrefix = String.format("LOCK[resource = %s, threadId = %s]", resource, Thread.currentThread().getId());
        boolean res = false;
        long currentTime = System.currentTimeMillis();
        long timestamp = NumUtils.parseLong(getRedisClient().get(resource));
        // The entry is removed whether or not the key ends up deleted.
        Long lockedTimestamp = LOCKED_TIMESTAMPS.get().remove(resource);
        //如果锁还没有失效且仍是当前线程所加则释放锁
        if (currentTime < timestamp && lockedTimestamp != null && lockedTimestamp == timestamp) {
            // Only an unexpired entry that this thread wrote is deleted. An expired one is left for
            // the next caller's getSet takeover, and one taken over by another caller stays theirs.
            res = getRedisClient().del(resource) > 0;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(String.format("%s unlock resource : %s", messagePrefix, res));
        }
    }

    private ShardedJedis getRedisClient() {
        return redisClient;
    }

    protected boolean isEnabled() {
        return true;
    }

    /**
     * Pause in milliseconds between attempts. Subclasses may override it.
     */
    public long getSleepTime() {
        return 2L;
    }

}
