package com.task;

/**
 * Build-time switches of the app. The Facebook flavour is the one built: it brings the home options
 * menu (dark mode, Facebook tab).
 */
public final class BuildConfig {
  public static final boolean IS_FACEBOOK_FLAVOR = true;
}
