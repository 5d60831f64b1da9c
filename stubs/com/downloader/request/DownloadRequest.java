// Stand-in for com.downloader.request.DownloadRequest (PRDownloader library, not served): one
// download. start() queues it and returns its id; the listeners are called on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.internal.DownloadRequestQueue;

public class DownloadRequest {
  private final String url;
  private final String dirPath;
  private final String fileName;
  private int downloadId;
  private volatile Status status = Status.UNKNOWN;
  /** Raised by every pause and cancel, so a running transfer sees it is no longer wanted. */
  private volatile int generation;
  private OnStartOrResumeListener onStartOrResumeListener;
  private OnPauseListener onPauseListener;
  private OnProgressListener onProgressListener;
  private OnDownloadListener onDownloadListener;

  DownloadRequest(DownloadRequestBuilder builder) {
    this.url = builder.url;
    this.dirPath = builder.dirPath;
    this.fileName = builder.fileName;
  }

  public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
    this.onStartOrResumeListener = listener;
    return this;
  }

  public DownloadRequest setOnPauseListener(OnPauseListener listener) {
    this.onPauseListener = listener;
    return this;
  }

  public DownloadRequest setOnProgressListener(OnProgressListener listener) {
    this.onProgressListener = listener;
    return this;
  }

  public int start(OnDownloadListener onDownloadListener) {
    this.onDownloadListener = onDownloadListener;
    // Ids here come from a counter, so each start gets a new id. The library derives the id from
    // url, dirPath and fileName, so the same download keeps its id.
    downloadId = DownloadRequestQueue.getInstance().addRequest(this);
    return downloadId;
  }

  public String getUrl() {
    return url;
  }

  public String getDirPath() {
    return dirPath;
  }

  public String getFileName() {
    return fileName;
  }

  public int getDownloadId() {
    return downloadId;
  }

  public void setDownloadId(int downloadId) {
    this.downloadId = downloadId;
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public int getGeneration() {
    return generation;
  }

  public void nextGeneration() {
    generation++;
  }

  public void deliverStartOrResumeEvent() {
    post(() -> {
      // No cancel listener exists in this stub, and callbacks that arrive after a cancel are
      // dropped. The library's request also takes an OnCancelListener, which is told of the
      // cancel.
      if (onStartOrResumeListener != null && status != Status.CANCELLED) {
        onStartOrResumeListener.onStartOrResume();
      }
    });
  }

  public void deliverPauseEvent() {
    post(() -> {
      if (onPauseListener != null && status != Status.CANCELLED) {
        onPauseListener.onPause();
      }
    });
  }

  public void deliverProgress(Progress progress) {
    post(() -> {
      if (onProgressListener != null && status != Status.CANCELLED) {
        onProgressListener.onProgress(progress);
      }
    });
  }

  public void deliverSuccess() {
    post(() -> {
      if (onDownloadListener != null && status != Status.CANCELLED) {
        onDownloadListener.onDownloadComplete();
      }
    });
  }

  public void deliverError(Error error) {
    post(() -> {
      if (onDownloadListener != null && status != Status.CANCELLED) {
        onDownloadListener.onError(error);
      }
    });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
