/*
 * Reflection helpers that find a method or field by name on an object's runtime class or on any
 * superclass below Object. Once found, the member is made accessible and then invoked, read or
 * written. Lookups return null instead of throwing when nothing matches. The invoke, get and set
 * helpers print failures and fall back to null or to no change, so callers cannot tell a missing
 * member from a failed call.
 */
package com.fenrelia.usdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * 获取声明的方法对象
     * */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?> ... parameterTypes ){
        Method method = null;
        // Walks upward from the runtime class and returns the first, most derived match. The loop
        // stops before Object, so members declared only on Object are never found, and a null
        // object throws NullPointerException here.
        for(Class<?> clazz  = object.getClass() ; clazz != Object.class ; clazz  = clazz.getSuperclass()){
            try {
                // Parameter types must match the declaration exactly. A miss throws
                // NoSuchMethodException, which is swallowed so the search moves on to the
                // superclass.
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Object invokeMethod(Object object, String methodName, Class<?> [] parameterTypes,Object ... params){
        Method method = getDeclaredMethod(object, methodName, parameterTypes);
        if(method != null){
            // This lets private and protected methods be called. A null result means the method
            // was not found, is void, or failed.
            method.setAccessible(true);
            try {
                return method.invoke(object, params);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取声明的字段
     * */
    public static Field getDeclaredField(Object object, String fieldName){
        Field field = null;
        for(Class<?> clazz  = object.getClass() ; clazz != Object.class ; clazz  = clazz.getSuperclass()){
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {

            }
        }
        return null;
    }

    public static void setFieldValue(Object object,String fieldName, Object value){
        Field field = getDeclaredField(object, fieldName);
        // A field that is not found is ignored without any message.
        if (field == null) return;
        field.setAccessible(true);
        try {
            field.set(object,value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object getFieldValue(Object object,String fieldName){
        Object result = null;
        Field field = getDeclaredField(object, fieldName);
        if (field == null) return null;
        field.setAccessible(true);
        try {
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
