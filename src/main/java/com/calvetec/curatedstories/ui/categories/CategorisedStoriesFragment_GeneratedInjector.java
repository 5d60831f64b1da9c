/*
 * Declares the one call that injects dependencies into the categorised stories fragment.
 */
package com.calvetec.curatedstories.ui.categories;

public interface CategorisedStoriesFragment_GeneratedInjector {
  void injectCategorisedStoriesFragment();
}
