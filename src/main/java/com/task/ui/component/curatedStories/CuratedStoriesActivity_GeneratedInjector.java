/*
 * Declares the single call that the curated stories activity's component exposes for injection.
 */
package com.task.ui.component.curatedStories;

public interface CuratedStoriesActivity_GeneratedInjector {
  void injectCuratedStoriesActivity();
}
