/*
 * A final class with two private ping methods, one of them static, that return fixed formatted
 * text.
 */
package org.jalrefen.commons.invoke.support;

/**
 * Ping Service
 *
 */
public final class PingFinal {


    private String ping() {
        return String.format("Poing");
    }

    private static String ping(String param) {
        return String.format("Poing:%s.", param);
    }
}
