/*
 * Declares the single injection call that the saved-view fragment's component exposes.
 */
package com.task.ui.component.downloads;

public interface SavedViewFragment_GeneratedInjector {
  void injectSavedViewFragment();
}
