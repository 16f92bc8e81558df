/*
 * Shows the result of a junk scan as a checkable list and turns the user's selection into a clean
 * request. initView asks the view model to scan, and each emission of cleanItems replaces scans,
 * rebuilds the adapter and refreshes the summary text. Checkbox changes come back through the
 * adapter's listener, are written into scans and summed again by updateSummary. The clean button
 * walks the same scans list in cleanSelected, fills params with the selected paths and size,
 * lowers the stored memory size and hands off to the view model before closing the page.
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
import com.peltatec.keepclean.bestnew.databinding.ActivityFileBinding
import com.peltatec.keepclean.bestnew.viewmodel.CleanViewModel
import unnamed.AdConfigStore
import unnamed.AnalyticsEvent
import unnamed.CacheScanner
import unnamed.DeviceUtils
import unnamed.FileEntry
import unnamed.KeepAnalytics
import unnamed.ParentCheckListener

class FileActivity : BaseActivity<ActivityFileBinding>(ActivityFileBinding::inflate) {

    val viewModel: CleanViewModel by lazy{
        ViewModelProvider(this).get(CleanViewModel::class.java)
    }

    var scans = mutableListOf<FileEntry>()
    lateinit var parentAdapter: FileParentAdapter

    /**
     * Read from CacheScanner once, on first access, so later changes to CacheScanner.totalSize are
     * not seen by this page.
     */
    val totalSize by lazy {
        CacheScanner.totalSize
    }

    override fun initView() {
        binding.backIcon.setOnClickListener { onBackClick(it) }
        // Records the full scanned size before any selection; cleanSelected later overwrites it
        // with totalSize minus the removed bytes.
        AdConfigStore.mainMemorySize = totalSize
        binding.sizeText.text = DeviceUtils.formatSize(totalSize, "\n")

        viewModel.cleanItems.observe(this) { categories ->
            bindScans(categories)
        }
        binding.cleanIcon.setOnClickListener { onCleanClick(it) }
        viewModel.scanJunkFiles()
    }

    /**
     * Each emission builds a fresh adapter over the same list object held in scans, so edits made
     * through the listener land in the list the adapter shows.
     */
    private fun bindScans(recycleList : MutableList<FileEntry>) {
        scans = recycleList
        updateSummary(scans)
        parentAdapter = FileParentAdapter(scans)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = parentAdapter
        }
        parentAdapter.listener = object : ParentCheckListener{
            override fun onItemCheck(index: Int, fileEntry: FileEntry) {
                // Replaces the entry at the parent's position so that the summary below and a
                // later cleanSelected both see the new selection.
                scans[index] = fileEntry
                updateSummary(scans)
            }
        }
    }

    private fun onCleanClick(view: View) {
        cleanSelected(scans)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * The analytics batch is still sent after super.onBackPressed() has started closing the page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val actionList = mutableListOf<AnalyticsEvent>()
        actionList.add(AnalyticsEvent("return_a", mutableMapOf("keep" to "b")))
        actionList.add(AnalyticsEvent("real_return_q", mutableMapOf("keep" to "1")))
        KeepAnalytics.launchBatchEvents(actionList)
    }

    fun cleanSelected(scans : List<FileEntry>) {

        val files = mutableListOf<String>()

        var isSelect = false
        var cleanSize = 0L
        var removeSize = 0L
        for(entry in scans){
            if(entry.children.size > 0){
                for(child in entry.children){
                    if(child.isSelected){
                        files.addAll(child.getPaths())
                        cleanSize += child.size
                        // Only children of cleanable parents count toward removeSize. For example,
                        // a selected 100-byte child under a cleanable parent and a 50-byte one
                        // under another parent give cleanSize 150 and removeSize 100.
                        if (entry.isCleanable){
                            removeSize += child.size
                        }
                        isSelect = true
                    }
                }
            }
            // A selected memory entry adds its own size to both totals and stamps the clean time,
            // whether or not it also has children.
            if(entry.category == "memory" && entry.isSelected){
                cleanSize += entry.size
                removeSize += entry.size
                AdConfigStore.cleanMemoryTime =  DeviceUtils.currentTimeMillis()
                isSelect = true
            }
        }

        params["url"] = "clean"
        params["files"] = files
        params["size"] = cleanSize

        AdConfigStore.mainMemorySize = totalSize - removeSize
        // With storage permission the page proceeds even when nothing is selected. Without it, at
        // least one selected child or memory entry is needed; otherwise a toast is shown and the
        // page stays open.
        if (DeviceUtils.hasStoragePermission()){
            viewModel.showAdAndNavigate(context, params)
            finish()
        }else{
            if(isSelect){
                viewModel.showAdAndNavigate(context, params)
                finish()
            }else{
                Toast.makeText(this, "Please select at least one file.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showSelectionSummary(selectSize: Long, count : Int) {
        val fullMessage = "Select $count files,total  ${DeviceUtils.formatSize(selectSize," ")}"
        val spannable = SpannableString(fullMessage).apply {
            // The larger text size covers only the last two characters of the message. For
            // example, a 30-character message gets the span over positions 28 to 30.
            val sizeStart = fullMessage.length - 2
            val sizeEnd = fullMessage.length
            setSpan(AbsoluteSizeSpan(14, true), sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.cleanSizeText.text = spannable
    }

    /**
     * Entries with children contribute only their selected children, and each of those adds one to
     * count. Entries without children add their size when selected but do not add to count. For
     * example, selected children of 10 and 20 bytes plus a selected 5-byte leaf give count 2 and
     * 35 bytes.
     */
    fun updateSummary(scans : List<FileEntry>) {
        var selectedSize = 0L
        var count = 0
        for (file in scans){
            if (file.children.size > 0){
                for (child in file.children){
                    if (child.isSelected){
                        count++
                        selectedSize += child.size
                    }
                }
            }else{
                if (file.isSelected){
                    selectedSize += file.size
                }
            }
        }
        showSelectionSummary(selectedSize, count)
    }
}
