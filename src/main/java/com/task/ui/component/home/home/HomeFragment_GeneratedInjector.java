/*
 * Declares the injection call that receives the home fragment instance.
 */
package com.task.ui.component.home.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
