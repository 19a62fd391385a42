// Stand-in for xUtils 2 (com.lidroid.xutils.view.annotation): marks a field to be filled with the
// view of the given id by ViewUtils.inject.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();

    /** When set, the view is looked up inside the view of this id. */
    int parentId() default 0;
}
