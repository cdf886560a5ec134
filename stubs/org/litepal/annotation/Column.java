/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a field marked ignore = true
 * gets no column.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Only ignore exists here; LitePal's Column also has nullable, unique and defaultValue.
     */
    boolean ignore() default false;
}
