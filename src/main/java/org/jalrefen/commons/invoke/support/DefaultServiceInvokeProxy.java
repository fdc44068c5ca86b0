/*
 * Runs a named method reflectively from text inputs. Parameters arrive as a JSON list of type and
 * value pairs: each type name becomes a Class, and each value is parsed to that class. Every
 * shorter invoke overload fills in defaults (no parameter JSON, non-static, no extra map) and ends
 * in the six-argument form. Static calls target the interface class itself. Instance calls build
 * the target from serviceImpl's no-argument constructor, or call getInvokeObject when serviceImpl
 * is blank.
 */
package org.jalrefen.commons.invoke.support;

import java.util.List;
import java.util.Map;

import org.jalrefen.commons.invoke.InvokeParam;
import org.jalrefen.commons.invoke.ServiceInvokeProxy;
import org.jalrefen.commons.log.Logger;
import org.jalrefen.commons.log.LoggerFactory;
import org.jalrefen.commons.util.JSONUtils;
import org.jalrefen.commons.util.ReflectUtils;

public class DefaultServiceInvokeProxy implements ServiceInvokeProxy {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultServiceInvokeProxy.class);



    /**
     * Defaults to non-static with no extra map, then passes through the five-argument overload,
     * which adds a null parameter JSON.
     */
    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName) throws Exception {
        return invoke(serviceInterface, serviceImpl, methodName, false, null);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName, boolean isStaticMethod) throws Exception {
        return invoke(serviceInterface, serviceImpl, methodName, isStaticMethod, null);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName,
                         Map<String, Object> otherParameterMap) throws Exception {
        return invoke(serviceInterface, serviceImpl, methodName, false, otherParameterMap);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName, boolean isStaticMethod,
                         Map<String, Object> otherParameterMap) throws Exception {
        // Passes null paramsJSONString; if parsing yields null or an empty list, the method is
        // looked up with null type and argument arrays.
        return invoke(serviceInterface, serviceImpl, methodName, null, isStaticMethod, otherParameterMap);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName,
                         String paramsJSONString) throws Exception {
        return invoke(serviceInterface, serviceImpl, methodName, paramsJSONString, false, null);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName,
                         String paramsJSONString, boolean isStaticMethod) throws Exception {
        return invoke(serviceInterface, serviceImpl, methodName, paramsJSONString, isStaticMethod, null);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName,
                         String paramsJSONString, Map<String, Object> otherParameterMap) throws Exception {
        return invoke(serviceInterface, serviceImpl, methodName, paramsJSONString, false, otherParameterMap);
    }

    @Override
    public Object invoke(String serviceInterface, String serviceImpl, String methodName, String paramsJSONString,
                         boolean isStaticMethod, Map<String, Object> otherParameterMap) throws Exception {
        Object invokeResult = null;
        try {
            // Each element supplies a type name and a JSON value, and list order gives argument
            // order.
            List<InvokeParam> invokeParams = JSONUtils.parseList(paramsJSONString, InvokeParam.class);

            Class<?>[] paramClasses = null;
            Object[] params = null;
            // A null or empty list leaves both arrays null, and that is what reaches
            // invokeDeclared for a call with no arguments.
            if (invokeParams != null && invokeParams.size() != 0) {
                int paramsLength = invokeParams.size();
                paramClasses = new Class[paramsLength];
                params = new Object[paramsLength];
                // paramClasses and params stay index-aligned; for example, types "int" then
                // "java.lang.String" give int.class then String.class, with each value parsed to
                // its matching class.
                for (int i = 0; i < paramsLength; i++) {
                    InvokeParam invokeParam = invokeParams.get(i);
                    Class<?> typeClass = getParamClass(invokeParam.getType());
                    paramClasses[i] = typeClass;
                    params[i] = JSONUtils.parseObject(invokeParam.getValue(), typeClass);
                }
            }

            // A static call uses serviceInterface as the declaring class and ignores serviceImpl
            // and otherParameterMap.
            if (isStaticMethod) {
                invokeResult = ReflectUtils.invokeDeclared(Class.forName(serviceInterface), methodName, paramClasses, params);
            } else {
                Object invokeObject = null;
                // A null, empty or whitespace-only serviceImpl selects getInvokeObject. Otherwise
                // a new instance is built for every call; the class needs an accessible
                // no-argument constructor, or newInstance throws and the catch below logs and
                // rethrows.
                if (serviceImpl != null && !"".equals(serviceImpl.trim())) {
                    invokeObject = Class.forName(serviceImpl).newInstance();
                } else {
                    invokeObject = getInvokeObject(Class.forName(serviceInterface), otherParameterMap);
                }
                invokeResult = ReflectUtils.invokeDeclared(invokeObject, methodName, paramClasses, params);
            }

            // The guard skips serializing the map and the result when debug is off.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("Invoked,serviceInterface:%s,serviceImpl:%s,methodName:%s,paramsJSONString:%s,isStaticMethod:%s,otherParameterMap:%s->%s.",
                        serviceInterface, serviceImpl, methodName, paramsJSONString, isStaticMethod,
                        JSONUtils.toJSONString(otherParameterMap), JSONUtils.toJSONString(invokeResult)));
            }

            return invokeResult;
        } catch (Exception e) {
            // This text appears only in the error log; the original exception is rethrown, so
            // callers never receive it as a return value.
            invokeResult = "Fail to service invocation.";
            LOGGER.error(String.format("Invoked,serviceInterface:%s,serviceImpl:%s,methodName:%s,paramsJSONString:%s,isStaticMethod:%s,otherParameterMap:%s->%s.",
                    serviceInterface, serviceImpl, methodName, paramsJSONString, isStaticMethod,
                    JSONUtils.toJSONString(otherParameterMap), invokeResult), e);
            throw e;
        }
    }

    /**
     * Primitive names such as "int" equal the primitive's Class.getName() and are mapped by hand,
     * because Class.forName("int") throws ClassNotFoundException. Any other name, such as
     * "java.lang.Long", goes through Class.forName, so a boxed type and its primitive select
     * different overloads.
     */
    private Class<?> getParamClass(String type) throws ClassNotFoundException {
        if (byte.class.getName().equals(type)) {
            return byte.class;
        } else if (short.class.getName().equals(type)) {
            return short.class;
        } else if (int.class.getName().equals(type)) {
            return int.class;
        } else if (long.class.getName().equals(type)) {
            return long.class;
        } else if (float.class.getName().equals(type)) {
            return float.class;
        } else if (double.class.getName().equals(type)) {
            return double.class;
        } else if (char.class.getName().equals(type)) {
            return char.class;
        } else if (boolean.class.getName().equals(type)) {
            return boolean.class;
        } else {
            return Class.forName(type);
        }
    }

    @Override
    public Object getInvokeObject(Class<?> serviceInterfaceClass, Map<String, Object> otherParameterMap) {
        // no target by default; subclasses supply the invoke object
        return null;
    }
}
