package org.jalrefen.commons.aop.proxy;

/**
 * 代理接口
 *
 */
public interface Proxy {

    /**
     * 执行代理
     *
     * @param proxyChain 代理链
     * @return 执行代理之后的结果
     * @throws Throwable
     */
    Object doProxy(ProxyChain proxyChain) throws Throwable;
}
