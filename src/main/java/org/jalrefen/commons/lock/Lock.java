package org.jalrefen.commons.lock;

/**
 * 锁
 *
 */
public interface Lock {

    /**
     * 排它锁
     *
     * @param resource 资源
     * @param expectedLockTime 预期锁定时间
     * @return
     */
    public boolean lock(String resource, long expectedLockTime);

    /**
     * 尝试锁
     *
     * @param resource 资源
     * @param expectedLockTime 预期锁定时间
     * @return
     */
    public boolean tryLock(String resource, long expectedLockTime);

    /**
     * 尝试锁
     *
     * @param resource 资源
     * @param expectedLockTime 预期锁定时间
     * @param timeout 加锁超时时间
     * @return
     */
    public boolean tryLock(String resource, long expectedLockTime, long timeout);

    /**
     * 释放锁
     *
     * @param resource 资源
     */
    public void unlock(String resource);

}
