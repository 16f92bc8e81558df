/*
 * Lists trending topics with their title and picture, and hands the tapped topic to the listener
 * set through setListener. The listener is looked up when a row is tapped, so setting it after the
 * list is shown still works; with none set, taps do nothing.
 */
package com.peltatec.keepclean.bestnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peltatec.keepclean.bestnew.databinding.ItemTopBinding
import unnamed.AppItem
import unnamed.TrendClickListener

/** The trending topics with their pictures. */
class TopAdapter(private val trends: List<AppItem>) : RecyclerView.Adapter<TopAdapter.Holder>() {

    private var listener: TrendClickListener? = null

    class Holder(val binding: ItemTopBinding) : RecyclerView.ViewHolder(binding.root)

    fun setListener(listener: TrendClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTopBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = trends.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = trends[position]
        holder.binding.titleText.text = item.title
        // Binding the request to the row's ImageView means a recycled row's earlier image load
        // gives way to this one.
        Glide.with(holder.binding.picture).load(item.picture).into(holder.binding.picture)
        holder.binding.root.setOnClickListener { listener?.onTrendClick(item) }
    }
}
