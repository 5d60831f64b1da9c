package com.task.usecase.errors;

import android.content.Context;

/** Made from the application context; the app's ErrorManager is built from it. It holds nothing. */
public final class ErrorMapper {
  public ErrorMapper(Context context) {
  }
}
