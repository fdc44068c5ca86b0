/*
 * A non-final class with private ping methods, one of them final, that return fixed formatted
 * text.
 */
package org.jalrefen.commons.invoke.support;

/**
 * Ping Service
 *
 */
public class PingPrivate {


    private String ping() {
        return String.format("Poing");
    }

    private final String ping(String param) {
        return String.format("Poing:%s.", param);
    }
}
