/*
 * Implements the ping contract by routing every typed overload into pingObjects. pingObjects
 * serializes its argument array through JSONUtils, wraps the result as "Pong:<json>.", and logs
 * that text at debug level. Only the no-argument ping skips this path and returns plain Pong.
 */
package org.jalrefen.commons.invoke.support;

import java.util.List;
import java.util.Set;

import org.jalrefen.commons.invoke.PingService;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;
import org.jalrefen.commons.util.JSONUtils;

/**
 * Ping Service Implement
 *
 */
public class PingServiceImpl implements PingService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PingServiceImpl.class);


    @Override
    public String ping() {
        // Fixed reply with no serialization or logging.
        return "Pong";
    }

    @Override
    public String pingObjects(Object... params) {
        // params is the varargs array, so a single argument still reaches JSONUtils inside a
        // one-element array.
        String response = String.format("Pong:%s.", JSONUtils.toJSONString(params));

        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug(response);
        }

        return response;
    }

    @Override
    public String ping(byte param) {
        // The byte is autoboxed to Byte and wrapped into a one-element varargs array.
        return pingObjects(param);
    }

    @Override
    public String ping(short param) {
        return pingObjects(param);
    }

    @Override
    public String ping(int param) {
        return pingObjects(param);
    }

    @Override
    public String ping(long param) {
        return pingObjects(param);
    }

    @Override
    public String ping(float param) {
        return pingObjects(param);
    }

    @Override
    public String ping(double param) {
        return pingObjects(param);
    }

    @Override
    public String ping(char param) {
        return pingObjects(param);
    }

    @Override
    public String ping(boolean param) {
        return pingObjects(param);
    }

    @Override
    public String ping(String param) {
        return pingObjects(param);
    }

    @Override
    public String ping(Long param) {
        return pingObjects(param);
    }

    @Override
    public String ping(String param1, Long param2) {
        // The two arguments become a two-element array in declaration order.
        return pingObjects(param1, param2);
    }

    @Override
    public String pingLongList(List<Long> param) {
        // The list is not spread out; it becomes the single element of the varargs array.
        return pingObjects(param);
    }

    @Override
    public String pingStringList(List<String> param) {
        return pingObjects(param);
    }

    @Override
    public String pingArray(String[] param) {
        // String[] is an Object[], so Java passes it as the varargs array itself rather than
        // wrapping it, and its elements become pingObjects' parameters.
        return pingObjects(param);
    }

    @Override
    public String pingArray(Long[] param) {
        return pingObjects(param);
    }

    @Override
    public String ping(Set<String> param1, Set<Long> param2) {
        return pingObjects(param1, param2);
    }
}
