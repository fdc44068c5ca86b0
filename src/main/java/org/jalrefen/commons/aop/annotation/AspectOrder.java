/*
 * Declares a runtime-retained annotation for types that carries one required int value, readable
 * through reflection.
 */
package org.jalrefen.commons.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方面顺序注解
 *
 */
@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface AspectOrder {

    int value();
}
