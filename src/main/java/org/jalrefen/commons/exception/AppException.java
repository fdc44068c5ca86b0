/*
 * Unchecked exception for an expected business failure, carrying only a message.
 */
package org.jalrefen.commons.exception;

/**
 * 应用异常（预期内的业务失败）
 *
 */
public class AppException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     *
     * @param message 消息
     */
    public AppException(String message) {
        super(message);
    }
}
