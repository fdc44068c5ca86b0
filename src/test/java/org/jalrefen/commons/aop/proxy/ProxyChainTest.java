package org.jalrefen.commons.aop.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalrefen.commons.aop.annotation.AspectOrder;
import org.junit.jupiter.api.Test;

class ProxyChainTest {

    private static final List<String> RECORD = new ArrayList<>();

    public String target(String name) {
        RECORD.add("target");
        return "hello " + name;
    }

    @AspectOrder(2)
    static class Inner implements Proxy {
        @Override
        public Object doProxy(ProxyChain proxyChain) throws Throwable {
            RECORD.add("inner before");
            Object result = proxyChain.doProxyChain();
            RECORD.add("inner after");
            return result;
        }
    }

    @AspectOrder(1)
    static class Outer implements Proxy {
        @Override
        public Object doProxy(ProxyChain proxyChain) throws Throwable {
            RECORD.add("outer before");
            Object result = proxyChain.doProxyChain();
            RECORD.add("outer after");
            return result;
        }
    }

    @Test
    void runsTargetThroughProxiesInAspectOrder() throws Throwable {
        RECORD.clear();
        ProxyChain chain = new ProxyChain(this, getClass().getMethod("target", String.class),
                new Object[] {"world"}, Arrays.asList(new Inner(), new Outer()));
        assertEquals("hello world", chain.doProxyChain());
        assertEquals(Arrays.asList("outer before", "inner before", "target", "inner after", "outer after"), RECORD);
    }

    @Test
    void proxyThatDoesNotProceedSkipsTarget() throws Throwable {
        RECORD.clear();
        Proxy shortCircuit = proxyChain -> "cached";
        ProxyChain chain = new ProxyChain(this, getClass().getMethod("target", String.class),
                new Object[] {"world"}, Arrays.asList(shortCircuit, new Outer()));
        assertEquals("cached", chain.doProxyChain());
        assertEquals(Arrays.asList("outer before", "outer after"), RECORD);
    }
}
