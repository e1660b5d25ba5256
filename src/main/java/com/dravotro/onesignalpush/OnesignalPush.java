/*
 * Wraps the OneSignal Android SDK as an App Inventor non-visible component. Outside the companion
 * (ReplForm), the constructor starts the SDK and registers observer and handler objects that hold
 * this component; those objects call back into public methods such as OnSubscribed or
 * NotificationOpened, which raise App Inventor events. Initialize must run before any send,
 * because the stored app id goes into every REST notification that buildNotificationJson makes,
 * and HttpRequestTask posts it on its own thread. The small icon and the screen to open on a click
 * are kept in the private "OnesignalPush" SharedPreferences, so static helpers can read them back
 * from just a Context.
 */
package com.dravotro.onesignalpush;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;
import com.onesignal.OSDeviceState;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.repack.PostNotificationCallback;
import com.dravotro.onesignalpush.repack.ExtensionVerifier;
import com.dravotro.onesignalpush.repack.InitializeListener;
import com.dravotro.onesignalpush.repack.SendUserIdsCallback;
import com.dravotro.onesignalpush.repack.SendSubscribersCallback;
import com.dravotro.onesignalpush.repack.HttpRequestTask;
import com.dravotro.onesignalpush.repack.UiMessageRunnable;
import com.dravotro.onesignalpush.repack.ActivityResultHandler;
import com.dravotro.onesignalpush.repack.PermissionObserver;
import com.dravotro.onesignalpush.repack.SubscriptionObserver;
import com.dravotro.onesignalpush.repack.NotificationOpenedHandler;
import com.dravotro.onesignalpush.repack.NotificationReceivedHandler;
import com.dravotro.onesignalpush.repack.SetExternalIdCallback;
import com.dravotro.onesignalpush.repack.GetTagsHandler;
import com.dravotro.onesignalpush.repack.PermissionRequester;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnesignalPush extends AndroidNonvisibleComponent implements Component {

  private final Activity activity;
  /**
   * Stays empty until Initialize runs, and is copied into the "app_id" field of each REST
   * notification.
   */
  private String appId = "";
  /**
   * True under the companion, where the constructor, Initialize and getUser all skip the SDK.
   */
  private final boolean companionMode;

  public static boolean isInitialized ;

  /**
   * Each new component overwrites this, so it refers to the one built last.
   */
  public static OnesignalPush instance;


  public OnesignalPush(ComponentContainer container) {
    super(container.$form());
    activity = container.$context();
    instance = this;
    // Sends verbose output to logcat and turns off the SDK's on-screen log alerts.
    OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
    companionMode = form instanceof ReplForm;
    if (container.$form() instanceof ReplForm) {
      Log.i("OnesignalPush", "Skipping verification because of companion");
    } else {

      ExtensionVerifier.verify(activity, "onesignal-push");
      try{
        // The context is set before the observers and handlers are added. Any exception is only
        // logged, so the component is still built without SDK hooks.
        OneSignal.initWithContext(activity);
        OneSignal.addPermissionObserver(new PermissionObserver(this));
        OneSignal.addSubscriptionObserver(new SubscriptionObserver(this));
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(this));
        OneSignal.setRemoteNotificationReceivedHandler(new NotificationReceivedHandler(this));
      }
      catch(Exception e){
        Log.e( "OnesignalPush", "Initialize: ",e);
      }

    }

    // Both registrations run even under the companion; 989 is the same request code that
    // AskPermission passes.
    form.registerForOnInitialize(new InitializeListener());
    form.registerForActivityResult(new ActivityResultHandler(), 989);

    Log.i("OneSignalPush","Extension is Initialised");

  }




  /**
   * Values with no dot, such as "None", return at once. A loaded image is stored as PNG base64
   * under "small_icon" for getBitmap, and a failed load leaves the previous value in place.
   */
  public void SmallIcon(final String val) {
    if(!val.contains(".")){
      return;
    }

    Bitmap bitmap = loadIcon(val);

    if(bitmap!=null){
      storeString(activity,"small_icon",bitmapToBase64(bitmap));
    }
  }


  /**
   * The id is kept even under the companion, so REST sends still carry it; only the SDK call is
   * skipped there.
   */
  public void Initialize(final String appId) {
    try{
      this.appId = appId;
      if (companionMode) {
        Toast.makeText(activity, "Ignoring initialize block because of companion", Toast.LENGTH_SHORT).show();
        return;
      }
      OneSignal.setAppId(appId);
    }
    catch(Exception e){
      Log.e( "OnesignalPush", "Initialize: ",e);
    }
  }

  /**
   * Null ids are turned into empty strings, so event handlers always receive text.
   */
  public void OnSubscribed(boolean userChangeStatus,String userId, String regId) {
    if(userId==null){
      userId = "";
    }
    if(regId==null){
      regId = "";
    }
    EventDispatcher.dispatchEvent(this, "OnSubscribed", userChangeStatus, userId, regId);
  }



  /**
   * Does work only above S_V2, that is Android 13 and up. Apps that target above S_V2 request
   * POST_NOTIFICATIONS at runtime. Apps that target lower create a default channel instead, since
   * Android 13 shows the prompt to such apps when their first channel is created.
   */
  public void AskPermission() {
    if (Build.VERSION_CODES.S_V2 < Build.VERSION.SDK_INT) {
      final int targetSDK = activity.getApplication().getApplicationInfo().targetSdkVersion;
      if (targetSDK > Build.VERSION_CODES.S_V2) {

        Log.i("OnesignalPush", "AskPermission: " +
                activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS));

        // Uses request code 989, the code the constructor registered ActivityResultHandler under.
        PermissionRequester.requestAppPermissions(activity,new String[]{Manifest.permission.POST_NOTIFICATIONS},989);

      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        final NotificationChannel channel = new NotificationChannel(
                "fcm_fallback_notification_channel",
                "Miscellaneous",
                NotificationManager.IMPORTANCE_DEFAULT);

        final NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(channel);
      }
    } else{
      Log.i("OnesignalPush", "AskPermission: That is not an android 13");

    }
  }


  public void OpenScreenOnNotificationClick(String screen,String screen_start_args) {
    // Swaps the form's simple class name at the end of its full name for the screen name, so
    // "pkg.Screen1" with screen "Page2" becomes "pkg.Page2".
    String screenClassName = form.getClass().getName().replaceAll(form.getClass().getSimpleName() + "$",screen);
    // getActivityClass reads this key back; the start arguments are stored exactly as given.
    storeString(activity,"activity_open",screenClassName);
    storeString(activity,"activity_start",screen_start_args);
  }


  /**
   * GetPushToken, GetPlayerId and IsSubscribed all return "" or false when getUser has no state,
   * which is the case under the companion or when the SDK has none.
   */
  public String GetPushToken() {
    if (isUserNull()) {
      return "";
    }
    return getUser().getPushToken();
  }

  public String GetPlayerId() {
    if (isUserNull()) {
      return "";
    }
    return getUser().getUserId();
  }

  public boolean IsSubscribed() {
    if (isUserNull()) {
      return false;
    }
    return getUser().isSubscribed();
  }


  /**
   * Queries the system directly, so it works under the companion as well.
   */
  public boolean AreNotificationsEnabled() {
    return  ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
  }



  public void Email(final String email) {
    OneSignal.setEmail(email);
  }

  public void Phone(final String number) {
    OneSignal.setSMSNumber(number);
  }



  public void SetExternalId(String externalId) {
    // The result comes back asynchronously through SetExternalIdCallback, which holds this
    // component.
    OneSignal.setExternalUserId(externalId,new SetExternalIdCallback(this));
  }

  public void ExternalIdFailed(String externalId) {
    EventDispatcher.dispatchEvent(this, "ExternalIdFailed", externalId);
  }
  public void ExternalIdSuccess(String message) {
    EventDispatcher.dispatchEvent(this, "ExternalIdSuccess", message);
  }

  public void RemoveExternalId() {
    OneSignal.removeExternalUserId();
  }


  public void SendTag(final String key , final String value) {
    OneSignal.sendTag(key, value);
  }

  public void DeleteTag(String tag) {
    OneSignal.deleteTag(tag);
  }

  public void GetAllTags() {
    // The tags arrive later through GetTagsHandler, which is handed this component; GotAllTags
    // raises the event with them.
    OneSignal.getTags(new GetTagsHandler(this));
  }


  public void GotAllTags(String tagsJson){
    EventDispatcher.dispatchEvent(this,"GotAllTags",tagsJson);
  }


  /**
   * The ids are sent as player ids with an empty id mode. Only errors raised while building the
   * JSON are caught here; the request itself runs on another thread.
   */
  public void SendNotificationToPlayer(YailList userID, String Title, String Message, String LargeIcon,
                                     YailDictionary optionalProp){
    try {
      JSONObject jsonObject = buildNotificationJson(userID, Title, Message, LargeIcon, optionalProp);

      sendRequest(jsonObject,"",new SendUserIdsCallback(this));

    } catch (Exception e) {
      NotificationSendFailed(e.getMessage());
    }
  }

  public void NotificationSent(String message){
    EventDispatcher.dispatchEvent(this,"NotificationSent",message);
  }

  public void NotificationSendFailed(String message){
    EventDispatcher.dispatchEvent(this,"NotificationSendFailed",message);
  }


  /**
   * Builds the same JSON as for players, then moves the id array to "include_external_user_ids".
   * With an empty list the builder adds no "include_player_ids", so getJSONArray throws a
   * JSONException, which is reported through NotificationSendFailed.
   */
  public void SendNotificationToUserIds(YailList userIds, String Title, String Message, String LargeIcon,
                                     String useridMode,YailDictionary optionalProps){
    try {
      JSONObject jsonObject = buildNotificationJson(userIds,Title,Message,LargeIcon,optionalProps);
      jsonObject.put("include_external_user_ids", jsonObject.getJSONArray("include_player_ids"));
      jsonObject.remove("include_player_ids");
      sendRequest(jsonObject,useridMode,new SendUserIdsCallback(this));
    }catch (Exception e){
      NotificationSendFailed(e.getMessage());
    }
  }

  public void SendNotificationToSubscribers(String Title, String Message, String LargeIcon,
                                       String value,YailDictionary optionalProps){

    try {
      // The empty list keeps ids out of the JSON, so the "Subscribed Users" segment alone picks
      // the recipients; value is passed on as the id mode.
      JSONObject jsonObject = buildNotificationJson(YailList.makeEmptyList(),Title,Message,LargeIcon,optionalProps);
      jsonObject.put("included_segments",new JSONArray().put("Subscribed Users"));
      sendRequest(jsonObject,value,new SendSubscribersCallback(this));
    }catch (Exception e){
      NotificationSendFailed(e.getMessage());
    }
  }


  public void DisablePush(final boolean disable) {
    OneSignal.disablePush(disable);
  }

  public void ClearAllNotifications() {
    OneSignal.clearOneSignalNotifications();
  }

  public void ClearNotification(int id) {
    OneSignal.removeNotification(id);
  }


  /**
   * NotificationReceived, ActionButtonClicked, NotificationOpened and
   * NotificationPermissionChanged are the entry points that the handler and observer objects call
   * to raise events.
   */
  public void NotificationReceived(int notificationIndex,String message){
    EventDispatcher.dispatchEvent(this,"NotificationReceived",notificationIndex,message);
  }

  public void ActionButtonClicked(int notificationIndex,String action,String data){
    EventDispatcher.dispatchEvent(this,"ActionButtonClicked",notificationIndex,action,data);
  }

  public void NotificationOpened(int notificationIndex,String message){
    EventDispatcher.dispatchEvent(this,"NotificationOpened",notificationIndex,message);
  }

  public void NotificationPermissionChanged(boolean permissionState){
    EventDispatcher.dispatchEvent(this,"NotificationPermissionChanged",permissionState);
  }

  public void UnsubscribeWhenNotificationAreDisabled(boolean val) {
    OneSignal.unsubscribeWhenNotificationsAreDisabled(val);
  }


  public void PostNotification(String notifContent) {
    // notifContent is the full notification as JSON text, handed to the SDK's own post call.
    OneSignal.postNotification(notifContent,new PostNotificationCallback(this));
  }



  // Sends the notification on a background thread
  private void sendRequest(JSONObject notification, String userIdMode, Callback callback){
    // There is no thread pool; each send starts a new thread.
    new Thread(new HttpRequestTask(this,notification, userIdMode,callback)).start();
  }

  /**
   * For ids ["a","b"], title "Hi" and message "Yo", the result is
   * {"app_id":appId,"include_player_ids":["a","b"],"contents":{"en":"Yo"},"headings":{"en":"Hi"},"large_icon":LargeIcon,"data":{...}}.
   * Only English text is set. The data part relies on optionalProps.toString() being JSON text; if
   * it is not, a JSONException reaches the caller's catch.
   */
  private JSONObject buildNotificationJson(YailList userIds, String Title, String Message, String LargeIcon,
                                           YailDictionary optionalProps) throws JSONException {
    JSONObject notification = new JSONObject();
    notification.put("app_id", appId);
    if(userIds.toStringArray().length != 0 )
    {
      notification.put("include_player_ids", new JSONArray(userIds.toJSONString()));
    }
    notification.put("contents", new JSONObject().put("en", Message));
    notification.put("headings", new JSONObject().put("en", Title));
    notification.put("large_icon", LargeIcon);
    notification.put("data",new JSONObject(optionalProps.toString()));
    return notification;
  }

  public static boolean isActionTaken(OSNotificationOpenedResult result) {
    // True when an action button was tapped, and false when the notification body was simply
    // opened.
    return result.getAction().getType() == OSNotificationAction.ActionType.ActionTaken;
  }



  /**
   * Copy the response stream to data string
   */
  public static String readStream(HttpURLConnection con) {
    StringBuilder data = null;
    try {
      Log.i("OnesignalPush","readStream: response code : "+con.getResponseCode());
      // A 200 reply reads the normal body and any other status reads the error body, so a 400
      // still returns the server's error text. A failed read returns null, not "".
      InputStream is = (con.getResponseCode() == HttpURLConnection.HTTP_OK) ? con.getInputStream() : con.getErrorStream();
      // A reply with no body has no error stream; its body is empty.
      if (is == null)
        return "";
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

      int i;
      data = new StringBuilder();
      // Reads one character at a time with the reader's default charset until the end of the
      // stream.
      while ((i = bufferedReader.read()) != -1)
      {
        data.append((char) i);
      }
      bufferedReader.close();

    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return data.toString();
  }


  public static void storeString(Context context, String key , String value){
    // Every stored value shares this one private file, and apply() writes it in the background.
    SharedPreferences preferences = context.getSharedPreferences("OnesignalPush", Context.MODE_PRIVATE);
    preferences.edit().putString(key,value).apply();
  }

  public static Bitmap getBitmap(Context context) {
    // Returns null if nothing stored under "small_icon" decodes to an image.
    return decodeBase64Bitmap(getString(context,"small_icon"));
  }
  /**
   * Returns null when no screen was stored or no class has the stored name.
   */
  public static Class getActivityClass(Context context) {
    String screenName = getString(context,"activity_open");
    if(screenName.isEmpty())
      return  null;
    try {
      return Class.forName(screenName);
    } catch (ClassNotFoundException e) {
      Log.e("OnesignalPush", "Screen not found : "+screenName);
    }
    return null;
  }
  public static String getString(Context context, String key){
    // A missing key reads as "", which callers treat as "not set".
    return context.getSharedPreferences("OnesignalPush", Context.MODE_PRIVATE).getString(key,"");
  }

  private static Bitmap decodeBase64Bitmap(String base64) {
    try {
      byte[] decodedStringBitmap = Base64.decode(base64, Base64.DEFAULT);
      return BitmapFactory.decodeByteArray(decodedStringBitmap, 0, decodedStringBitmap.length);
    } catch (Exception e) {
      Log.e("OnesignalPush", "decodeBase64: "+ e.getMessage());
    }
    return null;
  }

  private static String bitmapToBase64(Bitmap bitmap) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The quality argument has no effect on PNG, which is lossless. Base64.DEFAULT adds line
      // breaks, which decodeBase64Bitmap accepts because it decodes with the same flag.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      return Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
    } catch (Exception e) {
      Log.e("OnesignalPush", "bitmapToString: " + e.getMessage());
      return null;
    }
  }

  private Bitmap loadIcon(String path){
    // "None" in any case means no icon. Otherwise MediaUtil resolves the path for this form, and
    // any failure is logged and yields null.
    if(path.equalsIgnoreCase("None")){
      return null;
    }
    try {
      return  MediaUtil.getBitmapDrawable(form, path).getBitmap();
    } catch (Exception e) {
      Log.e("OnesignalPush", "getIcon: "+ e.getMessage());
      return null;
    }
  }

  public static void showMessageOnUi(OnesignalPush instance , String msg){
    // Lets code off the main thread show a message by posting UiMessageRunnable onto the
    // activity's UI thread.
    instance.activity.runOnUiThread(new UiMessageRunnable(instance,msg));

  }


  /**
   * Returns null under the companion; otherwise it returns the SDK's device state, which can
   * itself be null.
   */
  public OSDeviceState getUser(){
    if(companionMode){
      return null;
    }
    return OneSignal.getDeviceState();
  }

  public boolean isUserNull(){
    return getUser()==null;
  }

  /**
   * activityOf and formOf expose the private activity and the inherited form to helper classes
   * that only hold the component.
   */
  public static Activity activityOf(OnesignalPush push){
    return push.activity;
  }

  public static Form formOf(OnesignalPush push){
    return push.form;
  }

  /** Receives the response body of a notification sent through the REST API. */
  public interface Callback {
    void onSuccess(String response);
  }

}
