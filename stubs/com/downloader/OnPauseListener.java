// Stand-in for com.downloader.OnPauseListener (PRDownloader library, not served).
// Called on the main thread.
package com.downloader;

public interface OnPauseListener {
  void onPause();
}
