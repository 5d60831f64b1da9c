/*
 * Declares the one call that injects dependencies into the view stories activity.
 */
package com.calvetec.curatedstories.ui.stories;

public interface ViewStoriesActivity_GeneratedInjector {
  void injectViewStoriesActivity();
}
