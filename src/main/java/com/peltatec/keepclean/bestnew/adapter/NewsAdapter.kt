/*
 * Lists one topic's articles with their title, source and picture, and hands a tapped article to
 * the listener set through setOnItemClickListener. The click handler reads the listener only when
 * tapped, so it may be set after the rows are bound; with none set, taps do nothing.
 */
package com.peltatec.keepclean.bestnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peltatec.keepclean.bestnew.databinding.ItemNewsBinding
import unnamed.NewsClickListener
import unnamed.TrendsNews

/** One topic's news; an article without a picture shows the topic's. */
class NewsAdapter(private val news: List<TrendsNews>, private val picture: String) :
    RecyclerView.Adapter<NewsAdapter.Holder>() {

    private var listener: NewsClickListener? = null

    class Holder(val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: NewsClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = news.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = news[position]
        holder.binding.titleText.text = item.title
        holder.binding.sourceText.text = item.source
        // An empty picture string falls back to the topic picture given to the constructor; the
        // request is tied to the row's ImageView, so a recycled row's earlier load is replaced.
        Glide.with(holder.binding.picture).load(item.picture.ifEmpty { picture }).into(holder.binding.picture)
        holder.binding.root.setOnClickListener { listener?.onItemClick(item) }
    }
}
