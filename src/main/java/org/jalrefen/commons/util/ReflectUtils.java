package org.jalrefen.commons.util;

import java.lang.reflect.Method;

/**
 * 反射辅助类
 *
 */
public class ReflectUtils {

    /**
     * 调用对象声明的方法（包括私有方法）
     *
     * @param target 目标对象
     * @param methodName 方法名
     * @param parameterTypes 参数类型，null表示无参数
     * @param args 参数
     * @return 方法返回值
     * @throws Exception
     */
    public static Object invokeDeclared(Object target, String methodName, Class<?>[] parameterTypes,
                                        Object[] args) throws Exception {
        return invokeDeclared(target.getClass(), target, methodName, parameterTypes, args);
    }

    /**
     * 调用类声明的静态方法（包括私有方法）
     *
     * @param clazz 类
     * @param methodName 方法名
     * @param parameterTypes 参数类型，null表示无参数
     * @param args 参数
     * @return 方法返回值
     * @throws Exception
     */
    public static Object invokeDeclared(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
                                        Object[] args) throws Exception {
        return invokeDeclared(clazz, null, methodName, parameterTypes, args);
    }

    private static Object invokeDeclared(Class<?> clazz, Object target, String methodName,
                                         Class<?>[] parameterTypes, Object[] args) throws Exception {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
