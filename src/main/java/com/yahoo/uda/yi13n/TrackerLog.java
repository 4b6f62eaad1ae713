package com.yahoo.uda.yi13n;

import android.util.Log;

/**
 * Console output of the tracker.
 */
class TrackerLog {
  static void log(String msg) {
    Log.d("YI13N", msg);
  }

  static void w(String msg) {
    Log.w("YI13N", msg);
  }
}
