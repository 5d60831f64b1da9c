// Stand-in for com.downloader.Status (PRDownloader library, not served): a download's state.
package com.downloader;

public enum Status {
  QUEUED,
  RUNNING,
  PAUSED,
  COMPLETED,
  CANCELLED,
  FAILED,
  UNKNOWN
}
