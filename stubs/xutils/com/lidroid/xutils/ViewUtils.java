// Stand-in for xUtils 2 (com.lidroid.xutils): fills the activity's @ViewInject fields (its own and
// its superclasses' below Activity) with the views of their ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view;
                if (inject.parentId() != 0) {
                    View parent = activity.findViewById(inject.parentId());
                    view = parent == null ? null : parent.findViewById(inject.value());
                } else {
                    view = activity.findViewById(inject.value());
                }
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot inject " + field, e);
                }
            }
        }
    }
}
