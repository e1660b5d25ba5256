/*
 * Checks that creating the orientation component in a screen's define step leaves the screen
 * locked in its current orientation.
 */
package com.dravotro.orientationfix;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import appinventor.ai_tester.Tests.Screen1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationFixTest {
  @Test
  public void createdOnAScreenLocksItsOrientation() {
    // define runs inside $define, so the component is created while the activity is being set up.
    Screen1.define = OrientationFix::new;
    Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, screen.getRequestedOrientation());
  }
}
