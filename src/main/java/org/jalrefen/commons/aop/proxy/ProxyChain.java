/*
 * Runs a method call through ordered Proxy interceptors and then invokes the target method by
 * reflection. Each proxy's doProxy gets this chain and calls doProxyChain to pass control on,
 * which advances the shared proxyIndex. Once every proxy has been entered, the target runs and its
 * result returns outward through each proxy.
 */
package org.jalrefen.commons.aop.proxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jalrefen.commons.aop.annotation.AspectOrder;

/**
 * 代理链
 *
 */
public class ProxyChain {

    private final Object targetObject;
    private final Method targetMethod;
    private final Object[] methodParams;
    /**
     * 代理列表（按@AspectOrder从小到大排序，无注解的按给定顺序排在后面）
     */
    private final List<Proxy> proxyList;
    /**
     * 下一个代理的索引
     */
    private int proxyIndex = 0;

    /**
     * 构造函数
     *
     * @param targetObject 目标对象
     * @param targetMethod 目标方法
     * @param methodParams 方法参数
     * @param proxyList 代理列表
     */
    public ProxyChain(Object targetObject, Method targetMethod, Object[] methodParams, List<Proxy> proxyList) {
        this.targetObject = targetObject;
        this.targetMethod = targetMethod;
        this.methodParams = methodParams;
        // The list is copied, so sorting it does not reorder the caller's list.
        this.proxyList = new ArrayList<>(proxyList);
        // List.sort is stable, so proxies with equal order keep their given order. This includes
        // all unannotated ones at Integer.MAX_VALUE.
        this.proxyList.sort(Comparator.comparingInt(ProxyChain::getOrder));
    }

    private static int getOrder(Proxy proxy) {
        AspectOrder aspectOrder = proxy.getClass().getAnnotation(AspectOrder.class);
        return aspectOrder == null ? Integer.MAX_VALUE : aspectOrder.value();
    }

    /**
     * 执行代理链
     *
     * @return 执行之后的结果
     * @throws Throwable
     */
    public Object doProxyChain() throws Throwable {
        // proxyIndex is incremented before doProxy runs, so a nested call reaches the next proxy.
        // It is never reset, so each instance serves one pass.
        if (proxyIndex < proxyList.size()) {
            return proxyList.get(proxyIndex++).doProxy(this);
        }
        return targetMethod.invoke(targetObject, methodParams);
    }
}
