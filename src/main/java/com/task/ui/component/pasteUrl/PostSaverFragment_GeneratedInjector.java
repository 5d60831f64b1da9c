/*
 * Declares the injection call that receives the post saver fragment instance.
 */
package com.task.ui.component.pasteUrl;

public interface PostSaverFragment_GeneratedInjector {
  void injectPostSaverFragment(PostSaverFragment postSaverFragment);
}
