/*
 * Base class for request callbacks that captures its own type argument at construction: for new
 * lelCommonRequestCallback<String>() { ... } the constructor stores String, canonicalised by
 * Gson's $Gson$Types, in typle. Subclasses supply the four result methods.
 */
package com.belvitia.lelstudent.request;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class lelCommonRequestCallback<T> {

    public Type typle;

    public lelCommonRequestCallback() {
        typle = getSuperclassTypeParameter(getClass());
    }

    public abstract void onSuccess(T t) throws Exception;
    public abstract void onFailures(Exception e);
    public abstract void onError(String errorCode);
    public abstract void onRequsetResultUI();

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // Only the direct superclass is read, so a subclass that gives no type argument there
        // fails here with a RuntimeException.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
