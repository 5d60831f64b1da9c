// Stand-in for com.downloader.Error (PRDownloader library, not served): why a download failed, a
// non-2xx answer (server error) or an I/O failure (connection error).
package com.downloader;

/**
 * Each field stays false, 0 or null until its setter runs, and nothing ties the two error flags
 * together.
 */
public class Error {
  private boolean isServerError;
  private boolean isConnectionError;
  private String serverErrorMessage;
  private int responseCode;
  private Throwable connectionException;

  public boolean isServerError() {
    return isServerError;
  }

  public void setServerError(boolean serverError) {
    isServerError = serverError;
  }

  public boolean isConnectionError() {
    return isConnectionError;
  }

  public void setConnectionError(boolean connectionError) {
    isConnectionError = connectionError;
  }

  public String getServerErrorMessage() {
    return serverErrorMessage;
  }

  public void setServerErrorMessage(String serverErrorMessage) {
    this.serverErrorMessage = serverErrorMessage;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public void setResponseCode(int responseCode) {
    this.responseCode = responseCode;
  }

  public Throwable getConnectionException() {
    return connectionException;
  }

  public void setConnectionException(Throwable connectionException) {
    this.connectionException = connectionException;
  }
}
