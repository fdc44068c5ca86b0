/*
 * Thin wrapper that forwards a few message-based logging calls to an slf4j logger. Its
 * package-private constructor limits creation to this package.
 */
package org.jalrefen.commons.log;

/**
 * 日志记录器（委托给slf4j）
 *
 */
public class Logger {

    private final org.slf4j.Logger delegate;

    /**
     * 构造函数
     *
     * @param delegate slf4j日志记录器
     */
    Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return delegate.isWarnEnabled();
    }

    public void debug(String message) {
        delegate.debug(message);
    }

    public void info(String message) {
        delegate.info(message);
    }

    public void warn(String message) {
        delegate.warn(message);
    }

    /**
     * 记录异常（消息及堆栈）
     *
     * @param e 异常实例
     */
    public void error(Throwable e) {
        // String.valueOf gives the exception's toString, class name plus message, as the log text.
        // Passing e as well logs its stack trace.
        delegate.error(String.valueOf(e), e);
    }

    /**
     * 记录错误
     *
     * @param message 消息
     * @param e 异常实例，可为null
     */
    public void error(String message, Throwable e) {
        delegate.error(message, e);
    }
}
