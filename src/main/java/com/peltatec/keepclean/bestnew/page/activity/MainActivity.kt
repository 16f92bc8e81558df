/*
 * Home screen. initView asks for storage access when it is missing, shows the junk total each time
 * a scan publishes, and either starts the guide on the first run or opens the page named by
 * params. Each onStart rebuilds the feature grid, marking with a bullet the features still in
 * App.scanTags, and starts a new junk scan.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.peltatec.keepclean.bestnew.adapter.ResultAdapter
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityMainBinding
import com.peltatec.keepclean.bestnew.viewmodel.CleanViewModel
import unnamed.AdConfigStore
import unnamed.CacheScanner
import unnamed.DeviceUtils
import unnamed.ResultItemListener

/** The home: the junk found, the features, and the start of the page that params["url"] names. */
class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    /**
     * Created on first use and scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[CleanViewModel::class.java] }

    // Coming back from either, the home starts again and onStart scans with the new access.
    private val storageSettings = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    private val storagePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The published list isn't read; the text uses CacheScanner.totalSize, which scanJunkFiles
        // sets just before it publishes.
        viewModel.cleanItems.observe(this) {
            binding.sizeText.text = "Junk found: ${DeviceUtils.formatSize(CacheScanner.totalSize, " ")}"
        }
        if (!DeviceUtils.hasStoragePermission()) {
            // From Android 11 (R), access to all files is granted on a settings screen; older
            // versions ask for WRITE_EXTERNAL_STORAGE at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                storageSettings.launch(
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName"))
                )
            } else {
                storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        // On the first start the params are not opened here; the guide opens instead.
        if (AdConfigStore.firstStart) {
            startActivity(Intent(this, GuideActivity::class.java))
        } else {
            PageRouter.open(this, params)
        }
    }

    override fun onStart() {
        super.onStart()
        val features = PageRouter.features.map {
            // Example: a feature with url "bst" and title "Phone boost" shows "Phone boost •"
            // while "bst" is still in scanTags. The plus makes a new map, so PageRouter.features
            // itself is never changed.
            if (it["url"] in App.scanTags) it + ("title" to "${it["title"]} •") else it
        }
        // A new adapter on every start, so the marks follow tags that feature screens have removed
        // in the meantime.
        binding.recyclerView.adapter = ResultAdapter(features).apply {
            listener = object : ResultItemListener {
                override fun onItemClick(item: Map<String, Any?>) {
                    // Only url and source are passed, so the page receives "source" = "home".
                    PageRouter.open(context, mapOf("url" to item["url"], "source" to "home"))
                }
            }
        }
        // Runs on every start, so returning from any page scans storage again.
        viewModel.scanJunkFiles()
    }

    /** The guide comes back here (single task) with the page to open. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that later reads of intent see this one rather than the intent that first
        // started the activity.
        setIntent(intent)
        params = readParams(intent)
        PageRouter.open(this, params)
    }
}
