/*
 * A static counterpart with the same ping signatures as class methods, so no instance is needed.
 * Every overload except the no-argument ping routes into pingObjects, which formats
 * "Pong:<serialized args>." and logs it at debug level.
 */
package org.jalrefen.commons.invoke.support;

import java.util.List;
import java.util.Set;

import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;
import org.jalrefen.commons.util.JSONUtils;

/**
 * Static ping service
 *
 */
public class PingServiceStatic {

    private static final Logger LOGGER = LoggerFactory.getLogger(PingServiceStatic.class);


    public static String ping() {
        return "Pong";
    }

    /**
     * The varargs array goes to JSONUtils as a whole, and the debug guard only skips the log call.
     */
    public static String pingObjects(Object... params) {
        String response = String.format("Pong:%s.", JSONUtils.toJSONString(params));

        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug(response);
        }

        return response;
    }

    /**
     * The primitive is autoboxed and wrapped into a one-element varargs array.
     */
    public static String ping(byte param) {
        return pingObjects(param);
    }

    public static String ping(short param) {
        return pingObjects(param);
    }

    public static String ping(int param) {
        return pingObjects(param);
    }

    public static String ping(long param) {
        return pingObjects(param);
    }

    public static String ping(float param) {
        return pingObjects(param);
    }

    public static String ping(double param) {
        return pingObjects(param);
    }

    public static String ping(char param) {
        return pingObjects(param);
    }

    public static String ping(boolean param) {
        return pingObjects(param);
    }

    public static String ping(String param) {
        return pingObjects(param);
    }

    public static String ping(Long param) {
        return pingObjects(param);
    }

    /**
     * The two arguments keep their order as a two-element array.
     */
    public static String ping(String param1, Long param2) {
        return pingObjects(param1, param2);
    }

    /**
     * The list stays one element of the varargs array and is not expanded.
     */
    public static String pingLongList(List<Long> param) {
        return pingObjects(param);
    }

    public static String pingStringList(List<String> param) {
        return pingObjects(param);
    }

    public static String pingArray(String[] param) {
        return pingObjects(param);
    }

    /**
     * Long[] is an Object[], so it is passed directly as the varargs array, not wrapped inside
     * another array.
     */
    public static String pingArray(Long[] param) {
        return pingObjects(param);
    }

    public static String ping(Set<String> param1, Set<Long> param2) {
        return pingObjects(param1, param2);
    }
}
