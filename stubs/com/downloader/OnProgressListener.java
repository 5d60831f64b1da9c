// Stand-in for com.downloader.OnProgressListener (PRDownloader library, not served).
// Called on the main thread.
package com.downloader;

public interface OnProgressListener {
  void onProgress(Progress progress);
}
