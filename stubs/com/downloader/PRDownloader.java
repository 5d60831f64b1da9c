// Stand-in for com.downloader.PRDownloader (PRDownloader library, not served): sets up the download
// queue. Downloads are built with request.DownloadRequestBuilder and controlled through
// internal.DownloadRequestQueue.
package com.downloader;

import android.content.Context;

import com.downloader.internal.DownloadRequestQueue;

public final class PRDownloader {
  private PRDownloader() {
  }

  public static void initialize(Context context) {
    DownloadRequestQueue.getInstance();
  }
}
