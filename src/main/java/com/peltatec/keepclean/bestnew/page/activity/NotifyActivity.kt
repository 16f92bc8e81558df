/*
 * Shows the notification-cleaning page, with a master switch, a checkable list of installed user
 * apps, and a red dot and empty view that depend on stored records and permission. The unchecked
 * apps are kept in closedPackages as one string of ",pkg," entries. The adapter's check listener,
 * the switch listener and refreshSwitchState all edit or read that string and write it back to
 * AdConfigStore. checkLayout re-reads stored records and the permission state on start, on every
 * resume and after the settings screen returns.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltatec.keepclean.bestnew.adapter.NotifyAdapter
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityNotifyBinding
import com.peltatec.keepclean.bestnew.page.dialog.NotifyDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdConfigStore
import unnamed.AnalyticsEvent
import unnamed.DatabaseHolder
import unnamed.DeviceUtils
import unnamed.KeepAnalytics
import unnamed.PackageCheckListener

/**
 * 通知页：开关 + 应用列表
 */
class NotifyActivity : BaseActivity<ActivityNotifyBinding>(ActivityNotifyBinding::inflate) {

    /**
     * Assigned in initView before any listener that uses it can fire.
     */
    lateinit var notifyAdapter: NotifyAdapter
    /**
     * Loaded on first access, which is the adapter construction in initView; each entry is a map
     * read through its "package" key.
     */
    val packages by lazy {
        DeviceUtils.getInstalledUserApps(this)
    }
    /** NotifyDialog 返回后的结果回调 */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSettingsResult(result)
    }
    /**
     * 检查通知权限并上报结果，然后刷新界面
     */
    private fun onSettingsResult(result: ActivityResult) {
        // The result code is not used; the permission is read fresh, so the outcome is the same
        // whether the user confirmed or backed out.
        val isListenerEnabled = DeviceUtils.isNotificationEnabled(this)
        if (isListenerEnabled) {
            KeepAnalytics.logMapEvent(
                "e_start_2",
                mutableMapOf("type" to "true")
            )
            DeviceUtils.toggleNotificationListener()
        } else {
            KeepAnalytics.logMapEvent(
                "e_start_2",
                mutableMapOf("type" to "false")
            )
        }
        checkLayout()
    }

    /** 未勾选的包名拼接字符串，每个包名形如 ",包名," */
    var closedPackages: String = ""

    override fun initView() {
        App.userTag = "notify"
        // 读取未勾选的包名
        closedPackages = AdConfigStore.getNotifyCloseAppString()

        checkLayout()
        // 打点
        KeepAnalytics.logMapEvent("core_all", mutableMapOf("keep" to "homeclick"))

        binding.iconStartSetting.apply {
            setOnClickListener {
                // Clicks stay off for 3000 ms, so a quick double tap cannot launch the dialog
                // twice.
                isClickable = false
                KeepAnalytics.logMapEvent("e_start_1")
                settingsLauncher.launch(Intent(activity, NotifyDialog::class.java))
                postDelayed({ isClickable = true }, 3000)
            }
        }

        binding.iconBack.setOnClickListener(::onBackClick)
        binding.iconMsg.setOnClickListener(::onInboxClick)

        // The adapter starts from the switch's checked state in the layout, because the switch
        // listener is attached only on the next line.
        notifyAdapter = NotifyAdapter(packages, binding.tvSwitch.isChecked, closedPackages)
        binding.tvSwitch.setOnCheckedChangeListener(::onNotifyToggled)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = notifyAdapter
        }
        notifyAdapter.setCheckListener(object : PackageCheckListener {
            override fun onPackageCheckedChanged(pkg: String, checked: Boolean) {
                if (checked) {
                    // Removes every copy of the entry; for example, ",a,,b," with b checked
                    // becomes ",a,".
                    closedPackages = closedPackages.replace(",$pkg,", "")
                } else {
                    // Unchecking appends one entry. A repeated entry does no harm, because
                    // checking removes all copies.
                    closedPackages += ",$pkg,"
                }
                notifyAdapter.setCheckString(closedPackages)
                // Saves the new string and turns the switch off if this was the last checked app.
                refreshSwitchState()
            }
        })
        refreshSwitchState()
    }

    /** 点击返回 */
    private fun onBackClick(view: View?) {
        onBackPressed()
    }
    /** 点击收信箱 */
    private fun onInboxClick(view: View?) {
        startActivity(Intent(activity, InBoxActivity::class.java))
        finish()
    }
    /** 通知列表开关状态更新 */
    private fun onNotifyToggled(button: CompoundButton?, isChecked: Boolean) {
        // Turning the switch on leaves closedPackages as it is; turning it off marks every listed
        // app unchecked.
        if (!isChecked) {
            // 关闭全部：把列表中所有包名记为未勾选并保存
            closedPackages = ""
            for (pack in packages) {
                closedPackages += "," + pack["package"].toString() + ","
            }
            AdConfigStore.setNotifyCloseAppString(closedPackages)
        }
        notifyAdapter.setEnabled(isChecked)
        notifyAdapter.setCheckString(closedPackages)
        notifyAdapter.notifyDataSetChanged()
    }

    /** 刷新开关状态：是否列表全部关闭 */
    fun refreshSwitchState() {
        // Saved on every call, so each checkbox change and the first call from initView write the
        // string back.
        AdConfigStore.setNotifyCloseAppString(closedPackages)
        // 如果列表中全部应用都未勾选，则取消勾选开关
        var isAll = true
        for (pack in packages) {
            // The match ignores case and includes the commas, so "a.b" cannot match inside
            // ",a.bc,".
            if (!closedPackages.contains(",${pack["package"]},", true)) {
                isAll = false
            }
        }
        if (isAll) {
            // Changing isChecked fires onNotifyToggled, which rebuilds the string from the full
            // list. This method only ever turns the switch off, never on.
            binding.tvSwitch.isChecked = false
            notifyAdapter.setEnabled(false)
        }
        notifyAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // The return events are sent after the default back handling has run.
        super.onBackPressed()
        // 上报返回事件
        val events = mutableListOf<AnalyticsEvent>().apply {
            add(AnalyticsEvent("return_e"))
            add(AnalyticsEvent("real_return_q", mutableMapOf("keep" to "5")))
        }
        KeepAnalytics.launchBatchEvents(events)
    }
    override fun onResume() {
        super.onResume()
        checkLayout()
    }

    /** 按通知记录和通知权限刷新界面 */
    fun checkLayout() {
        // The database read runs on the IO dispatcher. The view updates are posted to Main,
        // because views may only be touched on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            val notificationList = DatabaseHolder.getInstance().boxDao().getAll()
            CoroutineScope(Dispatchers.Main).launch {
                // The red dot shows whenever at least one record is stored.
                if (notificationList.size > 0) {
                    binding.iconRed.visibility = View.VISIBLE
                } else {
                    binding.iconRed.visibility = View.GONE
                }

                // Without notification access, the empty view is shown and the divider group is
                // hidden.
                if (DeviceUtils.isNotificationEnabled(this@NotifyActivity)) {
                    binding.clEmpty.visibility = View.GONE
                    binding.groupDivider.visibility = View.VISIBLE
                } else {
                    binding.clEmpty.visibility = View.VISIBLE
                    binding.groupDivider.visibility = View.GONE
                }
            }
        }
    }
}
