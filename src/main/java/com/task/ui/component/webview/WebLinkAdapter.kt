/*
 * Shows WebLink items in a RecyclerView as text rows with a remotely loaded icon above each title,
 * and passes a tapped row's item to the constructor callback. ListAdapter diffs each submitted
 * list with DiffCallback. onCreateViewHolder inflates a row and onBindViewHolder hands the item at
 * a position to the holder, which sets the text, icon and click listener.
 */
package com.task.ui.component.webview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.task.databinding.ItemWebLinkBinding
import com.task.model.WebLink

class WebLinkAdapter(
    private val onItemClicked: (WebLink) -> Unit
) : ListAdapter<WebLink, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail because onCreateViewHolder only ever creates WebLinkViewHolder.
        val webLinkViewHolder = holder as WebLinkViewHolder
        getItem(position).let {
            webLinkViewHolder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemWebLinkBinding.inflate(LayoutInflater.from(parent.context), parent)
        return WebLinkViewHolder(binding)
    }

    inner class WebLinkViewHolder(val binding: ItemWebLinkBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(webLink: WebLink) {
            binding.tvLink.text = webLink.title

            // Load the icon as a 75x75 drawable shown above the link text
            Glide.with(binding.tvLink).load(webLink.iconUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(RequestOptions().fitCenter()).into(object : CustomTarget<Drawable>(75, 75) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The top slot places the icon above the text.
                    binding.tvLink.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Glide calls this when the request is cleared, for example when the row is
                    // recycled, so the view stops holding the released drawable.
                    binding.tvLink.setCompoundDrawablesWithIntrinsicBounds(null, placeholder, null, null)
                }
            })

            binding.tvLink.setOnClickListener {
                // Captures the item from this bind call, so a recycled row reports its current
                // item.
                onItemClicked(webLink)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<WebLink>() {
        /**
         * Rows are matched by id alone, so a WebLink whose title changes under the same id is
         * updated in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: WebLink, newItem: WebLink) = oldItem.id == newItem.id
        /**
         * Fields other than title and iconUrl are ignored, so changes to them alone do not rebind
         * a row.
         */
        override fun areContentsTheSame(oldItem: WebLink, newItem: WebLink) = oldItem.title == newItem.title && oldItem.iconUrl == newItem.iconUrl
    }
}
