/*
 * Binds an Activity's views by reflection. inject gives each field annotated with InjectView the
 * view found by its id. It then registers the Activity's public onClick(View) method, if that
 * method is annotated with OnClick, as the click listener of every listed id. Lookups run against
 * the current layout, so inject belongs after the content view is set. Reflection failures are
 * printed and skipped rather than thrown.
 */
package com.valtavik.fast.util;

import android.app.Activity;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ViewInjector {

    /**
     * 控件注入
     */
    public static void inject(Activity activity) {
        injectFields(activity);
        bindClicks(activity);
    }

    private static void injectFields(Activity activity) {
        // Only fields declared on the Activity's own class are scanned, not those inherited from
        // superclasses.
        Field[] fields = activity.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (injectView != null) {
                View view = activity.findViewById(injectView.viewId());
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void bindClicks(Activity activity) {
        try {
            Class clazz = activity.getClass();
            // getMethod sees only public methods and throws when none matches; the outer catch
            // absorbs this and binds no clicks.
            final Method method = clazz.getMethod("onClick", View.class);
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                int[] viewIds = onClick.viewIds();
                for (int viewId : viewIds) {
                    // An id with no view gives null here, and the resulting exception ends the
                    // loop in the outer catch, leaving later ids unbound.
                    final View view = activity.findViewById(viewId);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 先尝试无参调用，失败后再带上被点击的控件调用
                            try {
                                method.setAccessible(true);
                                // The method found takes a View, so this no-argument call fails
                                // and the catch retries with the view captured at binding time.
                                method.invoke(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    method.invoke(activity, view);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface InjectView {
        int viewId();
    }

    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface OnClick {
        int[] viewIds();
    }
}
