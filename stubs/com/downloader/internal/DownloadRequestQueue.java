// Stand-in for com.downloader.internal.DownloadRequestQueue (PRDownloader library, not served): the
// running downloads by id, on a pool of background threads. pause keeps the partial file and
// reports onPause; resume continues it with an HTTP Range request; cancel drops it and its partial
// file without further callbacks.
package com.downloader.internal;

import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequestQueue {
  private static DownloadRequestQueue instance;

  private final Map<Integer, DownloadRequest> currentRequestMap = new ConcurrentHashMap<>();
  private final AtomicInteger nextId = new AtomicInteger(1);
  private final ExecutorService executor = Executors.newFixedThreadPool(
      Runtime.getRuntime().availableProcessors() * 2 + 1,
      runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
      });

  private DownloadRequestQueue() {
  }

  public static synchronized DownloadRequestQueue getInstance() {
    if (instance == null) {
      instance = new DownloadRequestQueue();
    }
    return instance;
  }

  /** Queues the request and returns its id; every request gets a new one. */
  public int addRequest(DownloadRequest request) {
    int id = nextId.getAndIncrement();
    request.setDownloadId(id);
    currentRequestMap.put(id, request);
    submit(request);
    return id;
  }

  public void pause(int downloadId) {
    DownloadRequest request = currentRequestMap.get(downloadId);
    if (request != null
        && (request.getStatus() == Status.RUNNING || request.getStatus() == Status.QUEUED)) {
      request.setStatus(Status.PAUSED);
      request.nextGeneration();
      request.deliverPauseEvent();
    }
  }

  public void resume(int downloadId) {
    DownloadRequest request = currentRequestMap.get(downloadId);
    if (request != null && request.getStatus() == Status.PAUSED) {
      submit(request);
    }
  }

  public void cancel(int downloadId) {
    DownloadRequest request = currentRequestMap.remove(downloadId);
    if (request != null) {
      request.setStatus(Status.CANCELLED);
      request.nextGeneration();
      // Runs once any transfer of this request has let go of its file.
      executor.execute(() -> {
        synchronized (request) {
          new File(DownloadTask.tempPath(request)).delete();
        }
      });
    }
  }

  void finish(DownloadRequest request) {
    currentRequestMap.remove(request.getDownloadId());
  }

  private void submit(DownloadRequest request) {
    request.setStatus(Status.QUEUED);
    executor.execute(new DownloadTask(this, request, request.getGeneration()));
  }
}
