/*
 * Carries the category names returned in a category-list reply.
 */
package com.calvetec.curatedstories.model

import androidx.annotation.Keep

@Keep
data class CategoryResult(
    val categoryList: MutableList<String>
)
