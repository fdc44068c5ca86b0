package org.jalrefen.commons.trace;

/**
 * 告警服务提供者
 *
 */
public interface AlarmProvider {

    /**
     * 创建告警
     *
     * @param message
     */
    public void alarm(String message);

    /**
     * 创建告警
     *
     * @param alarmKey 告警key,一般用来收敛告警
     * @param message 告警消息
     */
    public void alarm(String alarmKey, String message);

}
