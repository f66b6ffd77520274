package com.wy.ad_sdk.utils;

import java.lang.reflect.Field;

/**
 * Reads private fields (used for bidding prices held inside the mediation SDK's objects).
 */
public class ReflectUtils {

    /**
     * The value of the named field declared on the object's class or one of its superclasses;
     * null when the object is null or no such field can be read.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        if (object == null || fieldName == null) {
            return null;
        }
        Class<?> cls = object.getClass();
        while (cls != null && cls != Object.class) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
