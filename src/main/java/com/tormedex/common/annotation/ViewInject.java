package com.tormedex.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field to be filled by findViewById after the base class sets its content layout.
 * The view id is given either as value or as id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * Zero is the default for both elements, so it stands for no id given in that element.
     */
    int value() default 0;

    /**
     * Either value or id can carry the view id; the one left at zero is unset.
     */
    int id() default 0;
}
