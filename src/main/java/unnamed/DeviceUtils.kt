package unnamed

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationManagerCompat
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.model.NotifyListenerService
import java.util.Locale

object DeviceUtils {
    private val units = listOf("KB", "MB", "GB", "TB")

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** "12.5MB": one decimal, the separator, then a two-letter unit from KB up. */
    fun formatSize(size: Long, separator: String = ""): String {
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f", value) + separator + units[unit]
    }

    fun hasStoragePermission(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
    } else {
        App.instance.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /** Whether the user granted this app notification access. */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** No setting turns off the two minutes between result-page interstitials. */
    fun isAdIntervalDisabled(): Boolean = false

    /** Apps the user installed, other than this one, by name: "package" and "name". */
    fun getInstalledUserApps(context: Context): List<Map<String, Any?>> {
        val pm = context.packageManager
        return pm.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .map { mapOf("package" to it.packageName, "name" to it.loadLabel(pm).toString()) }
            .sortedBy { it["name"].toString().lowercase() }
    }

    /** Disables and enables the listener so the system binds it again. */
    fun toggleNotificationListener() {
        val component = ComponentName(App.instance, NotifyListenerService::class.java)
        val pm = App.instance.packageManager
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }
}

interface PackageCheckListener {
    fun onPackageCheckedChanged(pkg: String, checked: Boolean)
}
