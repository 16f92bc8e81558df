package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.peltatec.keepclean.bestnew.application.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's persisted counters, times and switches, one preference each under its own name. */
object AdConfigStore {
    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("ad_config", Context.MODE_PRIVATE)

    var lastCheckNotify by long()
    var isCurrentBegin by boolean(false)
    var mainMemorySize by long()
    var cleanMemoryTime by long()
    var currentAdmobPlaceNum by int()
    var firstStart by boolean(true)
    var isTargetUser by boolean(false)
    var lastResultShowTime by long()
    var lastUseBst by long()
    var lastUseCpu by long()
    var lastUseBt by long()
    var lastUseWhatsapp by long()

    /** Packages whose notifications stay in the bar, each written as ",package,". */
    fun getNotifyCloseAppString(): String = prefs.getString("notifyCloseApps", "") ?: ""

    fun setNotifyCloseAppString(value: String) {
        prefs.edit().putString("notifyCloseApps", value).apply()
    }

    private fun long() = Pref(0L)
    private fun int() = Pref(0)
    private fun boolean(default: Boolean) = Pref(default)

    /** A preference under the property's name. */
    private class Pref<T>(private val default: T) : ReadWriteProperty<Any, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T = (prefs.all[property.name] ?: default) as T

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            prefs.edit().apply {
                when (value) {
                    is Long -> putLong(property.name, value)
                    is Int -> putInt(property.name, value)
                    is Boolean -> putBoolean(property.name, value)
                }
            }.apply()
        }
    }
}
