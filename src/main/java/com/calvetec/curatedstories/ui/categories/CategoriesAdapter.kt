/*
 * Lists categories by name, and a selected category gets a highlight background and its own text
 * color. A tap reports the holder's current position to the onClick callback, which decides what
 * changes. Items are matched by id, but their contents always count as changed, so every matching
 * row is rebound on each submitted list. Although the list is typed Any, every item is cast to
 * Category.
 */
package com.calvetec.curatedstories.ui.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.curatedstories.databinding.ItemCategoryBinding
import com.calvetec.curatedstories.model.Category
import hd.video.downloader.videodownloaderapp.R

class CategoriesAdapter(
    private val onClick: (Int) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemCategoryBinding =
            ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent)
        return CategoriesViewHolder(binding)
    }

    /**
     * Any item that is not a Category throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoriesViewHolder).bind(getItem(position) as Category)
    }

    inner class CategoriesViewHolder(
        private val binding: ItemCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: Category) {
            binding.apply {
                tvName.text = category.name

                // The background is cleared for unselected rows because recycled holders would
                // otherwise keep a previous row's highlight.
                if (category.isSelected)
                    tvName.setBackgroundResource(R.drawable.selected_category_bg)
                else
                    tvName.background = null

                tvName.setTextColor(
                    ContextCompat.getColor(
                        tvName.context,
                        if (category.isSelected) R.color.selected_category_color
                        else R.color.unselected_category_color
                    )
                )

                // layoutPosition is read when the tap happens, not at bind time, so the position
                // stays current after items move.
                tvName.setOnClickListener {
                    onClick(layoutPosition)
                }
            }

        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Two entries count as the same item when their Category ids are equal.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as Category).id == (newItem as Category).id

        // Contents are always treated as changed.
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // The casts throw if either item is not a Category.
            oldItem as Category
            newItem as Category
            return false
        }

    }
}
