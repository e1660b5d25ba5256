/*
 * Tests the package's helpers directly: open-helper callbacks across versions, corruption
 * handling, key and lifecycle dispatch in an activity, permission requests, a null-parameter
 * message and the purchase check run on screen creation. Within a test, each open reuses test.db,
 * so the version that an open finds is the one the previous open left.
 */
package com.dravotro.onesignalpush.repack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;
import appinventor.ai_tester.Tests.Screen1;
import com.dravotro.onesignalpush.OnesignalPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepackTest {

  /** Records the callbacks DatabaseHelper drives. */
  private static final class RecordingConfig extends OpenHelperConfig {
    /**
     * Callback names in call order, with the old and new versions for upgrades and downgrades.
     */
    final List<String> calls = new ArrayList<>();

    RecordingConfig(int version) {
      super(version);
    }

    @Override public void onCreate(SupportDatabase db) {
      calls.add("create");
    }

    @Override public void onUpgrade(SupportDatabase db, int oldVersion, int newVersion) {
      calls.add("upgrade " + oldVersion + ">" + newVersion);
    }

    @Override public void onDowngrade(SupportDatabase db, int oldVersion, int newVersion) {
      calls.add("downgrade " + oldVersion + ">" + newVersion);
    }

    @Override public void onOpen(SupportDatabase db) {
      calls.add("open");
    }
  }

  private List<String> open(int version) {
    RecordingConfig config = new RecordingConfig(version);
    DatabaseHolder holder = new DatabaseHolder(RuntimeEnvironment.getApplication(), "test.db", config, true);
    // Getting the writable database opens it and runs the callbacks. Closing it lets the next open
    // in the same test see the stored version.
    assertTrue(holder.getWritableSupportDatabase().isDatabaseOpen());
    holder.close();
    return config.calls;
  }

  @Test
  public void databaseIsCreatedMigratedAndOpenedOnce() {
    // Example: a fresh file gives create and then open. Reopening at 3 finds 1 and upgrades, then
    // reopening at 2 finds 3 and downgrades; each open ends with open.
    assertEquals(List.of("create", "open"), open(1));
    assertEquals(List.of("upgrade 1>3", "open"), open(3));
    assertEquals(List.of("downgrade 3>2", "open"), open(2));
  }

  @Test
  public void corruptDatabaseFileIsDeleted() throws Exception {
    File file = RuntimeEnvironment.getApplication().getDatabasePath("corrupt.db");
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
    db.close();
    // The one-slot array holds no wrapper. The database is already closed here, and the file is
    // still deleted.
    new CorruptionHandler(new DatabaseWrapper[1]).onCorruption(db);
    assertFalse(file.exists());

    db = SQLiteDatabase.openOrCreateDatabase(file, null);
    // This time the database is still open; it ends up closed and its file gone.
    new CorruptionHandler(new DatabaseWrapper[1]).onCorruption(db);
    assertFalse(db.isOpen());
    assertFalse(file.exists());
  }

  @Test
  public void dispatchingActivityKeepsItsLifecycleAndFinishesOnBack() {
    ActivityController<DispatchingActivity> controller = Robolectric.buildActivity(DispatchingActivity.class).setup();
    DispatchingActivity activity = controller.get();
    assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    // Saving state first shows that the back key still finishes the activity afterwards.
    controller.saveInstanceState(new Bundle());
    // A back key down and then up finishes the activity.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void permissionRequesterChecksAndRequests() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // An empty permission name is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> PermissionRequester.requestAppPermissions(activity, new String[] {""}, 5));
    PermissionRequester.requestAppPermissions(activity, new String[] {Manifest.permission.CAMERA}, 5);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(5, request.requestCode);
    assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
  }

  @Test
  public void nullParameterNamesItsMethod() {
    NullPointerException e = assertThrows(NullPointerException.class, () -> CollectionUtils.collectionSizeOrDefault(null));
    // The message names the class, the method and the parameter that was null.
    assertEquals("Parameter specified as non-null is null: method " + CollectionUtils.class.getName()
        + ".collectionSizeOrDefault, parameter $this$collectionSizeOrDefault", e.getMessage());
  }

  @Test
  public void purchaseCheckRunsOnAScreenButNotInTheCompanion() throws Exception {
    // Every screen built from here on creates the push component in its define step, which starts
    // the purchase check.
    Screen1.define = OnesignalPush::new;
    // The static list can hold ids from earlier tests, so it is cleared first.
    ExtensionVerifier.verifiedIds.clear();
    Robolectric.buildActivity(Screen1.Companion.class).setup();
    // Creating the component in the companion starts no check.
    assertFalse(ExtensionVerifier.verifiedIds.contains("onesignal-push"));

    Robolectric.buildActivity(Screen1.class).setup();
    assertTrue(ExtensionVerifier.verifiedIds.contains("onesignal-push"));
    long deadline = System.currentTimeMillis() + 10000;
    // The request runs on its own thread, so the test waits up to ten seconds for the first log
    // under the Verification tag.
    while (ShadowLog.getLogsForTag("Verification").isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    // The store can't be reached here: by its own code the app goes on.
    assertEquals("Got an error while verifying the user, I am allowing", ShadowLog.getLogsForTag("Verification").get(0).msg);
  }
}
