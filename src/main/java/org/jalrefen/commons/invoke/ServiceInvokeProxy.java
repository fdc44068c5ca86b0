package org.jalrefen.commons.invoke;

import java.util.Map;

public interface ServiceInvokeProxy {

    Object invoke(String serviceInterface, String serviceImpl, String methodName) throws Exception;

    Object invoke(String serviceInterface, String serviceImpl, String methodName, boolean isStaticMethod) throws Exception;

    /**
     * @param otherParameterMap other parameter to build invoke object
     */
    Object invoke(String serviceInterface, String serviceImpl, String methodName,
                  Map<String, Object> otherParameterMap) throws Exception;

    /**
     * @param otherParameterMap other parameter to build invoke object
     */
    Object invoke(String serviceInterface, String serviceImpl, String methodName, boolean isStaticMethod,
                  Map<String, Object> otherParameterMap) throws Exception;

    Object invoke(String serviceInterface, String serviceImpl, String methodName, String paramsJSONString) throws Exception;

    Object invoke(String serviceInterface, String serviceImpl, String methodName, String paramsJSONString,
                  boolean isStaticMethod) throws Exception;

    /**
     * @param otherParameterMap other parameter to build invoke object
     */
    Object invoke(String serviceInterface, String serviceImpl, String methodName, String paramsJSONString,
                  Map<String, Object> otherParameterMap) throws Exception;

    /**
     * @param otherParameterMap other parameter to build invoke object
     */
    Object invoke(String serviceInterface, String serviceImpl, String methodName, String paramsJSONString,
                  boolean isStaticMethod, Map<String, Object> otherParameterMap) throws Exception;

    /**
     * @param otherParameterMap other parameter to build invoke object
     */
    Object getInvokeObject(Class<?> serviceInterfaceClass, Map<String, Object> otherParameterMap);
}
