/*
 * Shows the feature tiles as titles and passes the tapped tile's map to the listener. Entries are
 * typed Any and cast to a map on bind, so every entry must be a Map; the listener is read at tap
 * time.
 */
package com.peltatec.keepclean.bestnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peltatec.keepclean.bestnew.databinding.ItemResultBinding
import unnamed.ResultItemListener

/** Feature tiles: maps with "url" and "title". */
class ResultAdapter(private val list: List<Any>) : RecyclerView.Adapter<ResultAdapter.Holder>() {

    var listener: ResultItemListener? = null

    class Holder(val binding: ItemResultBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val item = list[position] as Map<String, Any?>
        holder.binding.titleText.text = item["title"].toString()
        holder.binding.root.setOnClickListener { listener?.onItemClick(item) }
    }
}
