package com.yahoo.uda.yi13n;

import android.util.Log;

/**
 * Console output of the tracker.
 */
class Log2 {
  static void log(String msg) {
    Log.d("YI13N", msg);
  }

  static void w(String msg) {
    Log.w("YI13N", msg);
  }
}
