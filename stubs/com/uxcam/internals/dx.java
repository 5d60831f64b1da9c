// Stand-in for com.uxcam.internals.dx (an internal class of the UXCam SDK, not served) that the
// app's ErrorManager is built from. It holds nothing.
package com.uxcam.internals;

import android.content.Context;

public final class dx {
  public dx(Context context) {
  }
}
