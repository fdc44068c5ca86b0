/*
 * Exercises DefaultServiceInvokeProxy. It calls methods by class and method name, with arguments
 * given as a JSON array of type/value pairs. The tests cover instance, static, private and failing
 * calls.
 */
package org.jalrefen.commons.invoke.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DefaultServiceInvokeProxyTest {

    private static final String PING_SERVICE = "org.jalrefen.commons.invoke.PingService";
    private static final String PING_SERVICE_IMPL = "org.jalrefen.commons.invoke.support.PingServiceImpl";

    private final DefaultServiceInvokeProxy proxy = new DefaultServiceInvokeProxy();

    @Test
    void invokesServiceMethodByNameWithJsonArguments() throws Exception {
        // Each element is an InvokeParam. Its value is itself JSON, so the string needs escaped
        // inner quotes while 2 parses as a java.lang.Long.
        String params = "[{\"type\":\"java.lang.String\",\"value\":\"\\\"hi\\\"\"},"
                + "{\"type\":\"java.lang.Long\",\"value\":\"2\"}]";
        assertEquals("Pong:[\"hi\",2].", proxy.invoke(PING_SERVICE, PING_SERVICE_IMPL, "ping", params));
        // Without a params string, the no-argument ping is called.
        assertEquals("Pong", proxy.invoke(PING_SERVICE, PING_SERVICE_IMPL, "ping"));
    }

    @Test
    void invokesStaticMethodsWithPrimitiveAndArrayArguments() throws Exception {
        String staticService = PingServiceStatic.class.getName();
        // "int" resolves to the primitive type. The array parameter below uses the JVM binary name
        // [Ljava.lang.String; with a JSON array as its value.
        assertEquals("Pong:[3].", proxy.invoke(staticService, null, "ping",
                "[{\"type\":\"int\",\"value\":\"3\"}]", true));
        assertEquals("Pong:[\"a\",\"b\"].", proxy.invoke(staticService, null, "pingArray",
                "[{\"type\":\"[Ljava.lang.String;\",\"value\":\"[\\\"a\\\",\\\"b\\\"]\"}]", true));
    }

    @Test
    void invokesPrivateMethods() throws Exception {
        // Only the implementation class name is given, with null for the first name. The private
        // method is still reached.
        assertEquals("Poing", proxy.invoke(null, PingPrivate.class.getName(), "ping"));
        assertEquals("Poing:x.", proxy.invoke(PingFinal.class.getName(), null, "ping",
                "[{\"type\":\"java.lang.String\",\"value\":\"\\\"x\\\"\"}]", true));
    }

    @Test
    void rethrowsWhenMethodOrClassIsUnknown() {
        // The reflection exceptions reach the caller as these types instead of being wrapped.
        assertThrows(NoSuchMethodException.class, () -> proxy.invoke(PING_SERVICE, PING_SERVICE_IMPL, "missing"));
        assertThrows(ClassNotFoundException.class, () -> proxy.invoke(PING_SERVICE, "org.example.Missing", "ping"));
    }
}
