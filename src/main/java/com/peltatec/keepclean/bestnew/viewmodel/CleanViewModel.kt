/*
 * Holds the scans and deletions of the cleaning screens and publishes their progress as LiveData.
 * scanJunkFiles and loadLargeFiles fill cleanItems. reloadStorage walks storage once, growing
 * scannedSize, while animateFileProgress polls that size until the walk ends and then posts
 * scanDone. runTimedScan counts up over about two seconds and then waits for the latest
 * deleteFiles job before it posts the result. The junk and large-file walks also set
 * CacheScanner.totalSize, which other screens read.
 */
package com.peltatec.keepclean.bestnew.viewmodel

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseViewModel
import com.peltatec.keepclean.bestnew.page.activity.PageRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AdCallbackHolder
import unnamed.CacheScanner
import unnamed.DeviceUtils
import unnamed.FileEntry
import unnamed.RequestCallback
import java.io.File

/** Junk and large files: the scans, the deletion and its timed count-up. */
class CleanViewModel : BaseViewModel() {
    /**
     * Posted as ("result", size) once the timed count and the latest deletion have ended.
     */
    val resultData = MutableLiveData<Pair<String, Any>>()
    val timeoutProgress = MutableLiveData<Long>()
    val cleanItems = MutableLiveData<MutableList<FileEntry>>()
    /**
     * The large-file total paired with the large-file groups, posted when the walk ends.
     */
    val scanDone = MutableLiveData<Pair<Long, List<FileEntry>>>()
    val status = MutableLiveData<String>()
    val animationProgress = MutableLiveData<Long>()

    /**
     * The jobs are kept so later calls can wait for running work or skip starting it again.
     */
    private var deleteJob: Job? = null
    private var storageJob: Job? = null
    private var animationJob: Job? = null
    private var largeFiles: List<FileEntry> = emptyList()

    /**
     * Volatile because the walk on an IO thread writes it while animateFileProgress reads it on
     * the main thread.
     */
    @Volatile
    private var scannedSize = 0L

    fun showResult(context: Context, params: MutableMap<String, Any?>) = PageRouter.openResult(context, params)

    /** Opens the page of params["url"], after the interstitial when one is loaded. */
    fun showAdAndNavigate(context: Context, params: MutableMap<String, Any?>) {
        val activity = context as? ComponentActivity
        // Without an activity, or with no interstitial loaded, the page opens at once.
        if (activity == null || !App.maxIntAd.isLoaded()) return PageRouter.open(context, params)
        val next = { PageRouter.open(context, params) }
        // next runs when the ad fails, is cancelled or completes, so the page opens however the ad
        // ends; start and success open nothing.
        AdController.showAd(activity, activity.lifecycle, App.maxIntAd, AdCallbackHolder().setCallback(object : RequestCallback {
            override fun onStart() {}
            override fun onSuccess() {}
            override fun onError() = next()
            override fun onCancel() = next()
            override fun onComplete() = next()
        }))
    }

    /** Counts up to size in steps, then, once the deletion is done, reports the result. */
    fun runTimedScan(size: Long) {
        viewModelScope.launch {
            // Example: size 2000 with STEPS 20 posts 100, 200 … 2000, one every 100 ms, about two
            // seconds in all. Multiplying before dividing keeps small sizes from rounding to 0 at
            // every step.
            for (step in 1..STEPS) {
                timeoutProgress.value = size * step / STEPS
                delay(STEP_MS)
            }
            // Waits for the latest deletion, if any, so the result follows the deletion; with no
            // deletion it goes on at once.
            deleteJob?.join()
            resultData.value = "result" to size
        }
    }

    fun deleteFiles(files: List<String>) {
        // Only the latest job is kept; a new call replaces the reference, and runTimedScan waits
        // only for that one.
        deleteJob = viewModelScope.launch(Dispatchers.IO) {
            files.forEach { File(it).delete() }
        }
    }

    /** Junk on storage by category, all selected, then the memory entry; keeps the total. */
    fun scanJunkFiles() {
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) {
                // linkedMapOf keeps the categories in the order they are first found during the
                // walk.
                val groups = linkedMapOf<String, MutableList<File>>()
                // Files of no junk kind are left out, and each file joins only the first kind that
                // junkKind matches.
                storageFiles().forEach { file -> junkKind(file)?.let { groups.getOrPut(it) { mutableListOf() }.add(file) } }
                val entries = groups.map { (kind, files) -> group(kind, files, true) }.toMutableList()
                // Added last, outside any category; its size is 0 when memory was cleaned
                // recently.
                entries.add(FileEntry("memory", memorySize()))
                entries
            }
            // The total includes the memory entry.
            CacheScanner.totalSize = items.sumOf { it.size }
            cleanItems.value = items
        }
    }

    /** The large files by kind, none selected. */
    fun loadLargeFiles() {
        viewModelScope.launch {
            // Unlike the other two walks, this one leaves CacheScanner.totalSize unchanged.
            cleanItems.value = withContext(Dispatchers.IO) { largeGroups(storageFiles()) }.toMutableList()
        }
    }

    /** Walks storage for large files, showing each path; their total becomes the scan's total. */
    fun reloadStorage() {
        // Runs once per ViewModel: after the first call storageJob stays set, even once finished,
        // so later calls do nothing.
        if (storageJob != null) return
        storageJob = viewModelScope.launch {
            largeFiles = withContext(Dispatchers.IO) {
                // onEach counts every file walked, large or not, so scannedSize covers all files
                // seen while totalSize covers only the large ones.
                largeGroups(storageFiles().onEach {
                    scannedSize += it.length()
                    // postValue because this runs on an IO thread; quick successive posts may
                    // merge, so observers see only the latest path.
                    status.postValue(it.path)
                })
            }
            CacheScanner.totalSize = largeFiles.sumOf { it.size }
        }
    }

    /** Shows the growing scanned size until the walk ends, then reports it done. */
    fun animateFileProgress() {
        // A running animation is not started twice; one that has finished can be.
        if (animationJob?.isActive == true) return
        animationJob = viewModelScope.launch {
            // With storageJob null the test is false at once, so a call before reloadStorage posts
            // scanDone straight away with an empty list.
            while (storageJob?.isCompleted == false) {
                animationProgress.value = scannedSize
                delay(STEP_MS)
            }
            animationProgress.value = scannedSize
            scanDone.value = CacheScanner.totalSize to largeFiles
        }
    }

    /**
     * A lazy sequence: storage is walked as the consumer pulls files, and each use walks it again.
     */
    private fun storageFiles(): Sequence<File> =
        Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile }

    /**
     * Checks run in order, so an .apk inside a cache folder counts as "apk". Example:
     * Android/data/app/cache/a.png has the path part "cache", so its kind is "cache".
     */
    private fun junkKind(file: File): String? = when {
        file.extension.equals("apk", true) -> "apk"
        file.extension.equals("log", true) -> "log"
        file.extension.lowercase() in listOf("tmp", "temp") -> "temp"
        // Any path part counts, including the file name; "cache" matches ignoring case, while
        // ".cache" and ".thumbnails" must match exactly.
        file.invariantSeparatorsPath.split('/').any { it.equals("cache", true) || it == ".cache" || it == ".thumbnails" } -> "cache"
        else -> null
    }

    /**
     * Keeps files of at least LARGE_FILE_BYTES and groups them by kind of lowercase extension;
     * groupBy keeps the order in which each kind first appears.
     */
    private fun largeGroups(files: Sequence<File>): List<FileEntry> = files.filter { it.length() >= LARGE_FILE_BYTES }
        .groupBy { largeKind(it.extension.lowercase()) }
        .map { (kind, list) -> group(kind, list, false) }

    /**
     * Any unlisted extension, and a file with none, falls under Others.
     */
    private fun largeKind(extension: String): String = when (extension) {
        "jpg", "jpeg", "png", "gif", "webp", "heic" -> "Images"
        "mp4", "mkv", "avi", "mov", "3gp", "webm" -> "Videos"
        "mp3", "wav", "aac", "flac", "ogg", "m4a" -> "Audio"
        "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt" -> "Documents"
        "zip", "rar", "7z", "tar", "gz" -> "Archives"
        "apk" -> "Apks"
        else -> "Others"
    }

    /**
     * The category's size is the sum of its files' lengths; each child carries its file Uri and
     * the same selection as its category.
     */
    private fun group(kind: String, files: List<File>, selected: Boolean) = FileEntry(
        kind, files.sumOf { it.length() },
        children = files.mapTo(mutableListOf()) {
            FileEntry(it.name, it.length(), mutableListOf(Uri.fromFile(it)), isSelected = selected)
        },
        isCleanable = true,
        isSelected = selected,
    )

    /** Memory in use, unless it was cleaned in the last few minutes. */
    private fun memorySize(): Long {
        // Example: with MEMORY_REST_MS at five minutes, a clean three minutes ago gives 0; after
        // six minutes the memory in use is reported again.
        if (DeviceUtils.currentTimeMillis() - AdConfigStore.cleanMemoryTime < MEMORY_REST_MS) return 0L
        val info = ActivityManager.MemoryInfo()
        App.instance.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(info)
        // Memory in use is the total minus what is available, in bytes.
        return info.totalMem - info.availMem
    }

    companion object {
        const val STEPS = 20
        const val STEP_MS = 100L
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        const val LARGE_FILE_BYTES = 10L * 1024 * 1024
        const val MEMORY_REST_MS = 5 * 60 * 1000L
    }
}
