/*
 * Checks how ProxyChain orders and short-circuits proxies. A shared static list records when each
 * proxy enters and leaves and when the target runs.
 */
package org.jalrefen.commons.aop.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalrefen.commons.aop.annotation.AspectOrder;
import org.junit.jupiter.api.Test;

class ProxyChainTest {

    /**
     * Static and shared by all tests, so each test clears it first.
     */
    private static final List<String> RECORD = new ArrayList<>();

    /**
     * Public because getMethod finds only public methods. The chain invokes it on the test
     * instance.
     */
    public String target(String name) {
        RECORD.add("target");
        return "hello " + name;
    }

    abstract static class RecordingProxy implements Proxy {
        @Override
        public Object doProxy(ProxyChain proxyChain) throws Throwable {
            // The simple class name tells Inner and Outer apart in the record.
            String name = getClass().getSimpleName();
            RECORD.add(name + " before");
            Object result = proxyChain.doProxyChain();
            RECORD.add(name + " after");
            return result;
        }
    }

    /**
     * Listed first in the test, but order 2 places it inside Outer.
     */
    @AspectOrder(2)
    static class Inner extends RecordingProxy {
    }

    @AspectOrder(1)
    static class Outer extends RecordingProxy {
    }

    @Test
    void runsTargetThroughProxiesInAspectOrder() throws Throwable {
        RECORD.clear();
        // Given as Inner then Outer, but sorting puts Outer first. Inner's entries are therefore
        // nested within Outer's around the target.
        ProxyChain chain = new ProxyChain(this, getClass().getMethod("target", String.class),
                new Object[] {"world"}, Arrays.asList(new Inner(), new Outer()));
        assertEquals("hello world", chain.doProxyChain());
        assertEquals(Arrays.asList("Outer before", "Inner before", "target", "Inner after", "Outer after"), RECORD);
    }

    @Test
    void proxyThatDoesNotProceedSkipsTarget() throws Throwable {
        RECORD.clear();
        // A lambda class carries no AspectOrder, so it sorts after Outer. It returns without
        // calling doProxyChain, so the target never runs and "cached" passes back out through
        // Outer.
        Proxy shortCircuit = proxyChain -> "cached";
        ProxyChain chain = new ProxyChain(this, getClass().getMethod("target", String.class),
                new Object[] {"world"}, Arrays.asList(shortCircuit, new Outer()));
        assertEquals("cached", chain.doProxyChain());
        assertEquals(Arrays.asList("Outer before", "Outer after"), RECORD);
    }
}
