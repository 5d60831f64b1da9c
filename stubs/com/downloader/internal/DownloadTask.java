// Part of the PRDownloader stand-in (the library is not served): one transfer of a request. It
// writes to dirPath/fileName.temp, continuing a partial file with a Range request, reports progress,
// and renames the file to dirPath/fileName when done. It stops quietly once the request is paused
// or cancelled (its generation changed).
package com.downloader.internal;

import android.os.SystemClock;

import com.downloader.Error;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {
  /**
   * Both timeouts are fixed at 20 seconds here. The library reads them from PRDownloaderConfig or
   * from the request, with 20 seconds as its default.
   */
  private static final int TIMEOUT_MILLIS = 20_000;
  private static final int MAX_REDIRECTS = 10;
  private static final long PROGRESS_INTERVAL_MILLIS = 100;

  private final DownloadRequestQueue queue;
  private final DownloadRequest request;
  private final int generation;

  DownloadTask(DownloadRequestQueue queue, DownloadRequest request, int generation) {
    this.queue = queue;
    this.request = request;
    this.generation = generation;
  }

  static String tempPath(DownloadRequest request) {
    return request.getDirPath() + File.separator + request.getFileName() + ".temp";
  }

  private boolean wanted() {
    return request.getGeneration() == generation;
  }

  @Override
  public void run() {
    synchronized (request) {
      if (!wanted() || request.getStatus() != Status.QUEUED) return;
      request.setStatus(Status.RUNNING);
      request.deliverStartOrResumeEvent();
      File tempFile = new File(tempPath(request));
      File file = new File(request.getDirPath(), request.getFileName());
      HttpURLConnection connection = null;
      try {
        File dir = tempFile.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        long downloaded = tempFile.exists() ? tempFile.length() : 0;
        connection = open(request.getUrl(), downloaded);
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
          Error error = new Error();
          error.setServerError(true);
          error.setResponseCode(code);
          error.setServerErrorMessage(errorBody(connection));
          fail(tempFile, error);
          return;
        }
        boolean append = downloaded > 0 && code == HttpURLConnection.HTTP_PARTIAL;
        if (!append) downloaded = 0;
        long length = connection.getContentLengthLong();
        long total = length < 0 ? -1 : downloaded + length;
        long lastProgress = 0;
        try (InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tempFile, append)) {
          byte[] buffer = new byte[8192];
          int read;
          while ((read = in.read(buffer)) != -1) {
            if (!wanted()) return;
            out.write(buffer, 0, read);
            downloaded += read;
            long now = SystemClock.uptimeMillis();
            if (now - lastProgress >= PROGRESS_INTERVAL_MILLIS) {
              lastProgress = now;
              request.deliverProgress(new Progress(downloaded, total));
            }
          }
        }
        if (!wanted()) return;
        request.deliverProgress(new Progress(downloaded, total < 0 ? downloaded : total));
        if (file.exists()) file.delete();
        if (!tempFile.renameTo(file)) {
          throw new IOException("Could not rename " + tempFile + " to " + file);
        }
        request.setStatus(Status.COMPLETED);
        queue.finish(request);
        request.deliverSuccess();
      } catch (IOException | RuntimeException e) {
        if (!wanted()) return;
        Error error = new Error();
        error.setConnectionError(true);
        error.setConnectionException(e);
        fail(tempFile, error);
      } finally {
        if (connection != null) connection.disconnect();
      }
    }
  }

  private void fail(File tempFile, Error error) {
    tempFile.delete();
    request.setStatus(Status.FAILED);
    queue.finish(request);
    request.deliverError(error);
  }

  /** Opens the URL, following up to ten redirects (also between http and https). */
  private static HttpURLConnection open(String url, long rangeStart) throws IOException {
    URL current = new URL(url);
    for (int redirects = 0; ; redirects++) {
      HttpURLConnection connection = (HttpURLConnection) current.openConnection();
      connection.setConnectTimeout(TIMEOUT_MILLIS);
      connection.setReadTimeout(TIMEOUT_MILLIS);
      connection.setInstanceFollowRedirects(false);
      // Range is the only request header sent here, while the library also sends headers set on
      // the request builder.
      if (rangeStart > 0) {
        connection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
      }
      int code = connection.getResponseCode();
      String location = connection.getHeaderField("Location");
      boolean redirect = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
      if (!redirect || location == null || redirects >= MAX_REDIRECTS) {
        return connection;
      }
      connection.disconnect();
      current = new URL(current, location);
    }
  }

  private static String errorBody(HttpURLConnection connection) {
    try (InputStream err = connection.getErrorStream()) {
      if (err == null) return connection.getResponseMessage();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      while ((read = err.read(buffer)) != -1 && bytes.size() < 64 * 1024) {
        bytes.write(buffer, 0, read);
      }
      return bytes.toString("UTF-8");
    } catch (IOException e) {
      return e.getMessage();
    }
  }
}
