package unnamed

/**
 * The codes the screens log: each page url has a letter (core_a to core_j) and a number, the
 * letter's place in the alphabet (keep 1 to 10).
 */
object SourceCodeMapper {
    private val pageCodes = mapOf(
        "file" to "a", "clean" to "a", "bst" to "b", "bter" to "c", "largeScan" to "d", "largeClean" to "d",
        "notify" to "e", "cpu" to "f", "whatsapp" to "g", "facebook" to "h", "tiktok" to "i",
        "trends" to "j", "news" to "j", "web" to "j",
    )

    /** The page's letter; a url without one stays as it is. */
    fun pageCode(url: String): String = pageCodes[url] ?: url

    /** The page's number, "0" for a url without one. */
    fun mapSourceToCode(url: String): String = pageCodes[url]?.let { it[0] - 'a' + 1 }?.toString() ?: "0"
}
