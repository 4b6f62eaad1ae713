package com.yahoo.arrow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For tests that reach rx.schedulers under Robolectric: RxJava looks up android.os.Build through
 * the system class loader, where the un-instrumented Build fails to initialize (Maven puts
 * android-all on the test class path), and Schedulers then cannot load. This answers "not
 * Android", as RxJava does when the class is absent. robolectric.properties applies it to every
 * test.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class RxPlatformShadow {
  @Implementation
  protected static int resolveAndroidApiVersion() {
    return 0;
  }
}
