/*
 * Shows a row of categories and a list of stories for the selected category, fed by two LiveData
 * streams from CategorisedStoriesViewModel. When categories arrive, the fragment requests stories
 * for all of their names at once, then puts a synthetic "All" entry first, marked selected.
 * Tapping a category logs an analytics event, fetches that category's stories and moves the
 * selection flag. The category observer and the click handler share categoriesList and
 * currentCatPosition, so click positions assume "All" sits at index 0.
 */
package com.calvetec.curatedstories.ui.categories

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.databinding.FragmentCategorisedStoriesBinding
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.ui.celebs.StoriesAdapter
import com.calvetec.curatedstories.utils.CuratedAnalyticsProvider
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R

@AndroidEntryPoint
class CategorisedStoriesFragment : Hilt_CategorisedStoriesFragment(R.layout.fragment_categorised_stories) {

    private val viewModel: CategorisedStoriesViewModel by viewModels()

    lateinit var storiesAdapter: StoriesAdapter
    lateinit var categoriesAdapter: CategoriesAdapter
    /**
     * Index in categoriesList of the selected entry; it starts at 0, which is the "All" entry
     * added first on load.
     */
    var currentCatPosition = 0

    private lateinit var binding: FragmentCategorisedStoriesBinding
    val categoriesList = ArrayList<Category>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentCategorisedStoriesBinding.bind(view)
        storiesAdapter = StoriesAdapter(requireActivity())
        // The click callback looks up the tapped item by position in the adapter's current list,
        // so the position must be valid for the list that was last submitted.
        categoriesAdapter = CategoriesAdapter { position ->
            val data = categoriesAdapter.currentList[position] as Category

            val bundle = Bundle()
            bundle.putString("categoryChangedTo", data.name)
            CuratedAnalyticsProvider.logEvent(
                "CuratedStories",
                bundle
            )

            // "All" is the synthetic entry; any other name is fetched on its own with false,
            // whereas the initial load passes every name with true.
            if (data.name == "All") {
                viewModel.fetchAllStories()
            } else {
                viewModel.fetchStories(data.name, false)
            }
            // Move the selection flag from the previous category to the tapped one
            val catList = ArrayList<Category>()
            // A new list object is submitted because ListAdapter ignores a submitList call that
            // passes the same list reference.
            catList.addAll(categoriesList)
            // Example: with "All" selected (0) and position 3 tapped, entry 0 is cleared, entry 3
            // is set and currentCatPosition becomes 3.
            catList[currentCatPosition].isSelected = false
            currentCatPosition = position
            catList[currentCatPosition].isSelected = true
            categoriesAdapter.submitList(catList as List<Any>)
            storiesAdapter.category = data.name
        }

        with(binding) {
            rvCategories.adapter = categoriesAdapter
            rvStories.adapter = storiesAdapter
            viewModel.categoriesList.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Loading -> {
                        loading.visibility = View.VISIBLE
                    }
                    is Resource.Success -> {
                        binding.loading.visibility = View.GONE
                        it.value?.let {
                            // A null or empty result keeps the existing categories and stories on
                            // screen.
                            if (it.isNotEmpty()) {
                                categoriesList.clear()
                                val rawCategories = ArrayList<String>(it.size)
                                it.forEach {
                                    rawCategories.add(it.name)
                                }
                                // Categories A and B produce one request for ["A", "B"].
                                viewModel.fetchStories(rawCategories, true)
                                categoriesList.add(Category(-1, "All", true))
                                categoriesList.addAll(it)
                                // A copy is submitted so that a later clear() of categoriesList
                                // cannot change the list the adapter holds.
                                categoriesAdapter.submitList(ArrayList<Any>(categoriesList))
                            }
                        }
                    }
                    is Resource.Failure -> {
                        binding.loading.visibility = View.GONE
                    }
                }
            }
            viewModel.storiesList.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Loading -> {
                        loading.visibility = View.VISIBLE
                    }
                    is Resource.Success -> {
                        storiesAdapter.submitList(it.value)
                        binding.loading.visibility = View.GONE
                    }
                    is Resource.Failure -> {
                        // Shows the error's message, or a fallback text when the message is null.
                        Toast.makeText(
                            requireContext(),
                            it.throwable.message ?: "Some Error Occurred",
                            Toast.LENGTH_SHORT
                        ).show()
                        loading.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        }
    }

}
