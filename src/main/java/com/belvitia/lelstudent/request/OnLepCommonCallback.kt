/*
 * Base response callback that finds its own generic argument T when it is built, so response data
 * can be parsed into T. Subclasses supply the success and completion handlers.
 */
package com.belvitia.lelstudent.request

import com.google.gson.internal.`$Gson$Types`

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class OnLepCommonCallback<T> {

    /**
     * Comes from the subclass's declared superclass, so `object : OnLepCommonCallback<List<X>>()`
     * gives List<X>.
     */
    var typeChange: Type = getSuperclassTypeParameter(javaClass)

    abstract fun onCommonSuccess(t: T)

    abstract fun onCommonComplete()

    /** Called when the request gets no answer (e.g. no network); does nothing unless overridden. */
    open fun onCommonFailure() {}

    companion object {
        fun getSuperclassTypeParameter(subclass: Class<*>): Type {
            val superclass = subclass.genericSuperclass
            // A subclass declared without a type argument has a raw superclass, so construction
            // fails here.
            if (superclass is Class<*>) {
                throw RuntimeException("Missing type parameter")
            }
            val parameterized = superclass as ParameterizedType
            return `$Gson$Types`.canonicalize(parameterized.actualTypeArguments[0])
        }
    }
}
