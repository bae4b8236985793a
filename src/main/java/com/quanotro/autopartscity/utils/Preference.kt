/*
 * A Kotlin property delegate that reads and writes one key of the app's "default"
 * SharedPreferences file. The type of the default picks the accessor: a Boolean default uses
 * getBoolean, and any other default is cast to String and read with getString.
 */
package com.quanotro.autopartscity.utils

import android.content.Context
import com.quanotro.autopartscity.application.AutoPartsApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under [name]; String and Boolean values.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * The preferences open lazily, on the first get or set, so AutoPartsApplication.instance must
     * be set by then.
     */
    private val prefs by lazy { AutoPartsApplication.instance.getSharedPreferences("default", Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> prefs.getBoolean(name, default)
        else -> prefs.getString(name, default as String)
    } as T

    /**
     * apply() writes to disk in the background, but getValue sees the new value at once.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        when (value) {
            is Boolean -> prefs.edit().putBoolean(name, value).apply()
            else -> prefs.edit().putString(name, value as String).apply()
        }
    }
}
