/*
 * Stand-in for the LitePal ORM, written for this project (LitePal is not served by any
 * registry). It has only the members the project calls.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column options for a model field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Whether the column gets a UNIQUE constraint. */
    boolean unique() default false;

    /** The column's SQL DEFAULT value; empty means none. */
    String defaultValue() default "";
}
