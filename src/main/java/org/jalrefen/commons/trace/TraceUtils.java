package org.jalrefen.commons.trace;

import org.jalrefen.commons.exception.AppException;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;
import org.jalrefen.commons.util.JSONUtils;
import org.jalrefen.commons.util.StringUtils;

/**
 * 追踪辅助类
 *
 */
public class TraceUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(TraceUtils.class);

    private static AlarmProvider alarmProvider;

    /**
     * The provider is static and shared by all callers; setting it to null turns alarms off.
     */
    public static void setAlarmProvider(AlarmProvider alarmProvider) {
        TraceUtils.alarmProvider = alarmProvider;
    }

    /**
     * 异常追踪
     *
     * @param messagePrefix 消息
     */
    public static void traceException(String messagePrefix) {
        // Unlike the other traceException overloads, this one does not rethrow, as it has no
        // exception to rethrow. It still logs at error level and raises an alarm.
        doTraceException(messagePrefix, null, null, null);
    }

    /**
     * 安静的异常追踪（不会抛出异常）
     *
     * @param messagePrefix 消息
     */
    public static void traceExceptionQuietly(String messagePrefix) {
        traceExceptionQuietly(messagePrefix, null, null, null);
    }


    /**
     * 异常追踪（异常会重新抛出）
     *
     * @param messagePrefix 消息
     * @param e 异常实例
     */
    public static void traceException(String messagePrefix, Throwable e) {
        traceException(messagePrefix, null, e, null);
    }

    /**
     * 安静的异常追踪（不会抛出异常）
     *
     * @param messagePrefix 消息
     * @param e 异常实例
     */
    public static void traceExceptionQuietly(String messagePrefix, Throwable e) {
        traceExceptionQuietly(messagePrefix, null, e, null);
    }

    /**
     * 异常追踪（异常会重新抛出）
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param e 异常实例
     */
    public static void traceException(String messagePrefix, Object[] request, Throwable e) {
        traceException(messagePrefix, request, e, null);
    }

    /**
     * 安静的异常追踪（不会抛出异常）
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param e 异常实例
     */
    public static void traceExceptionQuietly(String messagePrefix, Object[] request, Throwable e) {
        traceExceptionQuietly(messagePrefix, request, e, null);
    }

    /**
     * 异常追踪（异常会重新抛出）
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param e 异常实例
     * @param alarmKey 告警key
     */
    public static void traceException(String messagePrefix, Object[] request, Throwable e, String alarmKey) {
        // Tracing runs before the rethrow. Because doTraceException catches its own failures, a
        // problem while logging or alarming does not replace the exception being traced.
        doTraceException(messagePrefix, request, e, alarmKey);
        // Runtime exceptions propagate unchanged. Checked exceptions and Errors are wrapped in a
        // new Error with the same message, so callers need not declare them.
        if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
        } else {
            throw new Error(e.getMessage(), e);
        }
    }

    /**
     * 安静的异常追踪（不会抛出异常）
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param e 异常实例
     * @param alarmKey 告警key
     */
    public static void traceExceptionQuietly(String messagePrefix, Object[] request, Throwable e, String alarmKey) {
        doTraceException(messagePrefix, request, e, alarmKey);
    }

    /**
     * 追踪异常
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param e 异常实例
     * @param alarmKey 告警key
     */
    private static void doTraceException(String messagePrefix, Object[] request, Throwable e, String alarmKey) {
        try {
            // AppException counts as an expected failure: it is logged at warn level without a
            // stack trace and raises no alarm. Any other throwable, or none at all, is logged at
            // error level with its stack trace and sent as an alarm.
            if (e == null || !(e instanceof AppException)) {
                String message = wrapTraceMessage(messagePrefix, request, new Object[] {(e == null ? "NULL" : e.getMessage())});
                LOGGER.error(message, e);
                // Alarms go out only once setAlarmProvider has been given a non-null provider. An
                // empty alarmKey falls back to the one-argument alarm.
                if (alarmProvider != null) {
                    if (StringUtils.isEmpty(alarmKey)) {
                        alarmProvider.alarm(message);
                    } else {
                        alarmProvider.alarm(alarmKey, message);
                    }
                }
            } else {
                warn(messagePrefix, request, new Object[] {(e == null ? "NULL" : e.getMessage())});
            }
        } catch (Exception inner) {
            // Exceptions from serializing, logging or alarming stop here, so the quiet variants do
            // not throw them.
            LOGGER.error("Fail to trace exception:" + inner.getMessage(), inner);
        }
    }


    /**
     * Logger isDebugEnabled
     *
     * @return
     */
    public static boolean isDebugEnabled() {
        return LOGGER.isDebugEnabled();
    }

    /**
     * debug
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param response 响应数据
     */
    public static void debug(String messagePrefix, Object[] request, Object[] response) {
        // The level is checked first so that request and response are only serialized to JSON when
        // the message will actually be written.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(wrapTraceMessage(messagePrefix, request, response));
        }
    }

    /**
     * debug
     *
     * @param request 请求数据
     * @param response 响应数据
     */
    public static void debug(Object[] request, Object[] response) {
        if (LOGGER.isDebugEnabled()) {
            // String.format renders a null prefix as the text null, giving for example "null:
            // Request->...; Response->...".
            LOGGER.debug(wrapTraceMessage(null, request, response));
        }
    }

    /**
     * Logger isInfoEnabled
     *
     * @return
     */
    public static boolean isInfoEnabled() {
        return LOGGER.isInfoEnabled();
    }

    /**
     * info
     *
     * @param messagePrefix 消息
     * @param request 请求数据
     * @param response 响应数据
     */
    public static void info(String messagePrefix, Object[] request, Object[] response) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(wrapTraceMessage(messagePrefix, request, response));
        }
    }

    /**
     * info
     *
     * @param request 请求数据
     * @param response 响应数据
     */
    public static void info(Object[] request, Object[] response) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(wrapTraceMessage(null, request, response));
        }
    }

    /**
     * Logger isWarnEnabled
     *
     * @return
     */
    public static boolean isWarnEnabled() {
        return LOGGER.isWarnEnabled();
    }

    /**
     * warn
     *
     * @param messagePrefix
     * @param request
     * @param response
     */
    public static void warn(String messagePrefix, Object[] request, Object[] response) {
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn(wrapTraceMessage(messagePrefix, request, response));
        }
    }

    /**
     * warn
     *
     * @param request
     * @param response
     */
    public static void warn(Object[] request, Object[] response) {
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn(wrapTraceMessage(null, request, response));
        }
    }

    /**
     * 根据条件来记录info或warn
     *
     * @param isInfo
     * @param messagePrefix
     * @param request
     * @param response
     */
    public static void infoOrWarn(boolean isInfo, String messagePrefix, Object[] request, Object[] response) {
        if (isInfo) {
            info(messagePrefix, request, response);
        } else {
            warn(messagePrefix, request, response);
        }
    }

    /**
     * 根据条件来记录info或warn
     *
     * @param isInfo
     * @param request
     * @param response
     */
    public static void infoOrWarn(boolean isInfo, Object[] request, Object[] response) {
        if (isInfo) {
            info(request, response);
        } else {
            warn(request, response);
        }
    }

    /**
     * 组装追踪消息（请求与响应数据以JSON输出）
     *
     * @param messagePrefix
     * @param request
     * @param response
     */
    public static String wrapTraceMessage(String messagePrefix, Object[] request, Object[] response) {
        // Request and response are each serialized to JSON as whole arrays, while the prefix is
        // inserted as it is.
        return String.format("%s: Request->%s; Response->%s", messagePrefix, toString(request), toString(response));
    }

    private static String toString(Object objects) {
        return JSONUtils.toJSONString(objects);
    }
}
