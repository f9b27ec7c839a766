package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * An object property kept as JSON in the "StudentUser" preferences file under [name]; null while
 * the key is absent or unreadable, and setting null removes the key.
 */
class ObjectPreference<T>(private val context: Context, private val name: String, private val type: Type) :
    ReadWriteProperty<Any?, T?> {

    private val prefs: SharedPreferences by lazy {
        (context.applicationContext ?: context).getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        val json = prefs.getString(name, null) ?: return null
        return try {
            Gson().fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value == null) {
            prefs.edit().remove(name).apply()
        } else {
            prefs.edit().putString(name, Gson().toJson(value)).apply()
        }
    }
}

/** `var x by ObjectPreference<Type?>(context, key)`: the type is taken from the type argument. */
inline fun <reified T> ObjectPreference(context: Context, name: String): ObjectPreference<T> {
    return ObjectPreference(context, name, object : TypeToken<T>() {}.type)
}
