// The error mapper, made from the application context, that the
// app's ErrorManager is built from. It holds nothing.
package com.task.usecase.errors;

import android.content.Context;

public final class ErrorMapper {
  public ErrorMapper(Context context) {
  }
}
