package unnamed

import android.net.Uri
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * One row of a scan: a category (or a single file, as a child) with its size and files. A parent
 * is selected when all its children are.
 */
class FileEntry(
    val category: String,
    var size: Long,
    val path: MutableList<Uri> = mutableListOf(),
    val children: MutableList<FileEntry> = mutableListOf(),
    val isCleanable: Boolean = false,
    var isSelected: Boolean = true,
) {
    /** The files as paths: Strings travel in the pages' Serializable params, Uris don't. */
    fun getPaths(): List<String> = path.mapNotNull { it.path }
}

interface ParentCheckListener {
    fun onItemCheck(index: Int, fileEntry: FileEntry)
}

/** Scans of shared storage, and the total of the last junk or large-file scan. */
object CacheScanner {
    @Volatile
    var totalSize = 0L

    /** Bytes found so far by the package scan under way. */
    val sizeProgress = MutableLiveData(0L)

    /** The file the package scan reached last. */
    val pathProgress = MutableLiveData("")

    /** The last package scan: one entry per folder, each with the Uris of its files. */
    @Volatile
    var entries: List<FileEntry> = emptyList()
        private set

    private val scanLock = Mutex()

    /** Walks the app's folders in shared storage (Android/data and Android/media). */
    suspend fun scanPackageData(packageName: String) = scanLock.withLock {
        withContext(Dispatchers.IO) {
            val root = Environment.getExternalStorageDirectory()
            var found = 0L
            entries = listOf("Android/data", "Android/media").map { folder ->
                val files = File(root, "$folder/$packageName").walkTopDown().filter { it.isFile }.onEach {
                    found += it.length()
                    pathProgress.postValue(it.path)
                    sizeProgress.postValue(found)
                }.toList()
                FileEntry(folder, files.sumOf { it.length() }, files.mapTo(mutableListOf()) { Uri.fromFile(it) })
            }
        }
    }

    /** Returns once no package scan is under way. */
    suspend fun awaitScan() = scanLock.withLock { }
}
