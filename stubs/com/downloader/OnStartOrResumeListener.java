// Stand-in for com.downloader.OnStartOrResumeListener (PRDownloader library, not served).
// Called on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
  void onStartOrResume();
}
