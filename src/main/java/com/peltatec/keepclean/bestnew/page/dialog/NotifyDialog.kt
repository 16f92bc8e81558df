/*
 * A screen shown as a dialog that hands back the settings screen's result code as its own result
 * and then finishes. Cancel returns RESULT_CANCELED without opening the settings.
 */
package com.peltatec.keepclean.bestnew.page.dialog

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.DialogNotifyBinding

/** Asks for notification access, sends the user to its settings and returns their result. */
class NotifyDialog : BaseActivity<DialogNotifyBinding>(DialogNotifyBinding::inflate) {

    /**
     * Registered as a field so it exists before the activity starts, as the activity result API
     * requires.
     */
    private val settings = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(it.resultCode)
        finish()
    }

    override fun initView() {
        binding.allowButton.setOnClickListener {
            settings.launch(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        }
        binding.cancelButton.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }
}
