/*
 * Shows the large files found by a scan as a checkable list and passes the chosen ones on to
 * cleaning. initView calls CleanViewModel.loadLargeFiles. Each list that cleanItems emits replaces
 * scanResults and rebuilds the adapter. Check changes reported by the adapter are written back
 * into scanResults and refresh the "Clean" size label. The clean button walks the same list,
 * collects the selected paths and their byte total into params, and hands them to the view model.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltatec.keepclean.bestnew.adapter.FileParentAdapter
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityLargeFileBinding
import com.peltatec.keepclean.bestnew.viewmodel.CleanViewModel
import unnamed.AnalyticsEvent
import unnamed.CacheScanner
import unnamed.DeviceUtils
import unnamed.FileEntry
import unnamed.KeepAnalytics
import unnamed.ParentCheckListener

class LargeFileActivity : BaseActivity<ActivityLargeFileBinding>(ActivityLargeFileBinding::inflate) {

    private val viewModel by lazy { ViewModelProvider(this)[CleanViewModel::class.java] }
    lateinit var parentAdapter: FileParentAdapter
    /**
     * Holds the list last emitted by cleanItems. The adapter is built over this same list object,
     * and check callbacks write entries back into it by index.
     */
    var scanResults = mutableListOf<FileEntry>()
    /**
     * Read from CacheScanner once, on first use in initView, so later changes to the scanner's
     * total do not update sizeText.
     */
    private val scannedSize by lazy { CacheScanner.totalSize }

    override fun initView() {
        binding.backIcon.setOnClickListener(::onBackClick)
        binding.sizeText.text = DeviceUtils.formatSize(scannedSize, "\n")
        viewModel.cleanItems.observe(this, ::onFileListChanged)
        binding.cleanIcon.setOnClickListener(::onCleanClick)

        viewModel.loadLargeFiles()
    }

    private fun onFileListChanged(recycleList: MutableList<FileEntry>) {
        scanResults = recycleList
        updateTotalSize(scanResults)

        // A new adapter and listener are created on every emission and replace the previous ones.
        parentAdapter = FileParentAdapter(scanResults)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // 固定大小，提高性能
            setHasFixedSize(true)
            adapter = parentAdapter
        }


        parentAdapter.listener = object : ParentCheckListener {
            override fun onItemCheck(index: Int, fileEntry: FileEntry) {
                // Replaces the entry at the index the adapter reports, then recounts the whole
                // list rather than adjusting the total by the changed item.
                scanResults[index] = fileEntry
                updateTotalSize(scanResults)
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent("return_a", mutableMapOf("keep" to "b")),
                AnalyticsEvent("real_return_q", mutableMapOf("keep" to "1"))
            )
        )
    }

    fun onCleanClick(view: View) {
        returnSelectedFiles(scanResults)
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun returnSelectedFiles(scans: MutableList<FileEntry>) {
        var totalSize = 0L
        val selectedPaths = ArrayList<String>()

        // Uses the same selection rule as updateTotalSize. A parent with children counts only its
        // selected children, and its own isSelected matters only when it has none.
        for (parent in scans) {
            val children = parent.children
            if (children.size > 0) {
                for (child in children) {
                    if (child.isSelected) {
                        selectedPaths.addAll(child.getPaths())
                        totalSize += child.size
                    }
                }
            } else if (parent.isSelected) {
                selectedPaths.addAll(parent.getPaths())
                totalSize += parent.size
            }
        }
        params["url"] = "largeClean"
        params["files"] = selectedPaths
        params["size"] = totalSize
        // With storage permission, the view model is asked to navigate even when nothing is
        // selected. Without it, a zero total shows a toast and keeps the screen open.
        if (DeviceUtils.hasStoragePermission()) {
            viewModel.showAdAndNavigate(context, params)
            finish()
        } else {
            if (totalSize > 0L) {
                viewModel.showAdAndNavigate(context, params)
                finish()
            } else {
                Toast.makeText(context, "Please select at least one file.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    //更新删除大小
    private fun updateTotalSizeText(totalSize: Long) {
        val str = DeviceUtils.formatSize(totalSize, " ")
        val clean = "Clean  $str"
        val spannable = SpannableString(clean)
        // Styles the last two characters of the label at 14dp, so the formatted size must leave at
        // least two characters at the end of the text.
        spannable.setSpan(
            AbsoluteSizeSpan(14, true),
            spannable.length - 2,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.cleanSizeText.text = spannable
    }

    /**
     * Example: a parent whose children are 10 bytes (selected) and 5 bytes (unselected) adds 10,
     * and a childless selected parent of 7 bytes adds 7, giving 17.
     */
    fun updateTotalSize(scans: MutableList<FileEntry>) {
        var totalSize = 0L
        for (parent in scans) {
            val children = parent.children
            if (children.size > 0) {
                for (child in children) {
                    if (child.isSelected) {
                        totalSize += child.size
                    }
                }
            } else {
                if (parent.isSelected) {
                    totalSize += parent.size
                }
            }
        }
        updateTotalSizeText(totalSize)
    }
}
