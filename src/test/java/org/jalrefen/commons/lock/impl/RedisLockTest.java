/*
 * Integration test of RedisLock against a live Redis server. Host and port come from system
 * properties, defaulting to localhost and 6379. Each test instance locks its own key, made unique
 * by nanoTime, and deletes it afterwards.
 */
package org.jalrefen.commons.lock.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;

class RedisLockTest {

    private final ShardedJedis redisClient = new ShardedJedis(Collections.singletonList(new JedisShardInfo(
            System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379))));

    private final RedisLock lock = new RedisLock(redisClient);

    private final String resource = "jalrefen-commons-lock-test-" + System.nanoTime();

    @AfterEach
    void cleanUp() {
        redisClient.del(resource);
        // Closes the client after deleting the key, since each test instance builds its own
        // client.
        redisClient.close();
    }

    @Test
    void heldLockIsRefusedUntilUnlocked() {
        assertTrue(lock.tryLock(resource, 10_000));
        // A second acquire is refused while the lock is held, even from the same lock object and
        // thread.
        assertFalse(lock.tryLock(resource, 10_000));
        lock.unlock(resource);
        assertTrue(lock.tryLock(resource, 10_000));
    }

    @Test
    void expiredLockIsTakenOver() throws InterruptedException {
        assertTrue(lock.tryLock(resource, 50));
        // Sleeping past the 50 ms hold lets the next tryLock take over the expired key.
        Thread.sleep(100);
        assertTrue(lock.tryLock(resource, 200));
        // Refused at once, but a timeout longer than the holder's 200 ms waits until it expires.
        assertFalse(lock.tryLock(resource, 10_000));
        // Waiting 1,000 ms, longer than the 200 ms holder, lets this call succeed once that hold
        // expires.
        assertTrue(lock.tryLock(resource, 10_000, 1_000));
    }

    @Test
    void staleHolderDoesNotReleaseLockTakenOver() throws Exception {
        assertTrue(lock.tryLock(resource, 50));
        Thread.sleep(100);
        // The takeover runs on another thread. This thread's later unlock must not free the new
        // holder's lock, as the final refusal confirms.
        assertTrue(CompletableFuture.supplyAsync(() -> lock.tryLock(resource, 10_000)).get());
        lock.unlock(resource);
        assertFalse(lock.tryLock(resource, 10_000));
    }
}
