package unnamed

/** One news article of a trending topic. */
class TrendsNews(val title: String, private val url: String, val picture: String, val source: String) {
    fun link(): String = url
}

/** One trending topic: its place in the feed, its picture, title and news. */
class AppItem(val id: Int, val picture: String, val title: String, val news: List<TrendsNews>)

interface NewsClickListener {
    fun onItemClick(trendsNews: TrendsNews)
}

interface TrendClickListener {
    fun onTrendClick(trendsData: AppItem)
}

interface ResultItemListener {
    fun onItemClick(item: Map<String, Any?>)
}
