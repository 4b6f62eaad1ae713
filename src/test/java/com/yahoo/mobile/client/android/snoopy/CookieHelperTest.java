package com.yahoo.mobile.client.android.snoopy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app asks for the bcookie at start (Kochava attribution, cookie sync) whether or not the
 * tracker could start; before it has, the listener hears so at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieHelperTest {

  @Test
  public void bcookieRequestBeforeTrackerStartReportsNotInitialized() {
    final List<Object> results = new ArrayList<Object>();
    CookieHelper.setCookieListener(new CookieResultListener() {
      @Override
      public void onCookieResult(String cookie, SnoopyError error) {
        results.add(cookie);
        results.add(error);
      }
    });
    assertEquals("[, SNOOPY_ERR_YI13N_NOT_INITIALIZED]", results.toString());
  }
}
