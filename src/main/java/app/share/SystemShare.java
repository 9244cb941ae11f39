/*
 * Builds and sends a system ACTION_SEND intent for text or for a file URI. ShareBuilder collects
 * the activity, the content type (FILE unless set), the URI, the title and the text, and build
 * copies them into a SystemShare. share then validates these, builds the intent, wraps it in a
 * chooser and hands it to the main activity. Nothing is sent when validation fails, when the type
 * has no intent mapping, or when no app resolves the intent.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import manager.AdManager;

import com.jalvodex.util.debug.BTSDebug;

public class SystemShare {

  private final Activity activity;
  private String chooserTitle;
  private final String text;
  private final Uri fileUri;
  private final ShareContentType shareType;
  /**
   * When both target fields are non-empty, buildIntent addresses the intent to that component
   * directly.
   */
  private final String targetPackage;
  private final String targetClass;
  /**
   * When true, share wraps the intent in a chooser; the builder starts it as true.
   */
  private final boolean useChooser;

  private SystemShare(final ShareBuilder builder) {
    this.activity = builder.activity;
    this.shareType = builder.type;
    this.chooserTitle= builder.title;
    this.fileUri = builder.uri;
    this.text= builder.text;
    this.targetPackage = builder.packageName;
    this.targetClass = builder.targetClass;
    this.useChooser = builder.chooser;
  }

  /**
   * Requires an activity, a non-empty MIME type, non-empty text for TEXT and a URI for every other
   * type; each failure logs and returns false.
   */
  private boolean isValid() {
    if (activity == null) {
      BTSDebug.LogE("activity is null.");
      return false;
    }
    if (TextUtils.isEmpty(shareType.getMimeType())) {
      BTSDebug.LogE("Share content type is empty.");
      return false;
    }

    if (ShareContentType.TEXT.equals(shareType)) {
      if (TextUtils.isEmpty(text)) {
        BTSDebug.LogE("Share text context is empty.");
        return false;
      }
    } else {
      if (fileUri == null) {
        BTSDebug.LogE("Share file path is null.");
        return false;
      }
    }

    return true;
  }

  public static class ShareBuilder {

    private final Activity activity;
    /**
     * Content type used when setType is never called.
     */
    private ShareContentType type = ShareContentType.FILE;
    private Uri uri;
    private String packageName;
    private String targetClass;
    private int extraFlags = -1;
    private boolean chooser = true;

    private String title;

    private String text;

    public ShareBuilder(final Activity activity) {
      this.activity = activity;
    }

    public SystemShare build() {
      return new SystemShare(this);
    }

    public ShareBuilder setType(ShareContentType type) {
      this.type = type;
      return this;
    }


    public ShareBuilder setFileUri(Uri uri) {
      this.uri = uri;
      return this;
    }


    public ShareBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public ShareBuilder setText(String text) {
      this.text = text;
      return this;
    }
  }

  /**
   * TEXT always gets text/plain. The stream types take their MIME type from the enum, attach the
   * URI and grant read permission so the receiving app can open it. Any other type gives null,
   * which share treats as a cancel.
   */
  private Intent buildIntent() {

    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

    if (!TextUtils.isEmpty(targetPackage) && !TextUtils.isEmpty(targetClass)) {
      shareIntent.setComponent(new ComponentName(targetPackage, targetClass));
    }

    switch (shareType) {
      case TEXT:
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        break;
      case IMAGE:
      case AUDIO:
      case VIDEO:
      case FILE:
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

        shareIntent.setType(shareType.getMimeType());
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        BTSDebug.LogD("Share uri: " + fileUri.toString());
        break;

      default:
        BTSDebug.LogE(shareType + " is not support share type.");
        shareIntent = null;
        break;
    }

    return shareIntent;
  }

  public void share() {
    if (!isValid()) {
      return;
    }

    Intent intent = buildIntent();
    if (intent == null) {
      BTSDebug.LogE("shareBySystem cancel.");
      return;
    }
    // A null title is replaced by an empty one before the chooser is built.
    if (chooserTitle == null) {
      chooserTitle = "";
    }
    Intent finalIntent = intent;
    if (useChooser) {
      finalIntent = Intent.createChooser(intent, chooserTitle);
    }
    // resolveActivity returns null when no activity handles the intent, and then nothing is
    // launched or logged.
    if (finalIntent.resolveActivity(activity.getPackageManager()) != null) {
      try {
        AdManager.getMainActivity().launchIntent(finalIntent);
      } catch (Exception e) {
        // Launch errors are logged with their stack trace and do not propagate.
        BTSDebug.LogE("shareBySystem erroe " + Log.getStackTraceString(e));
      }
    }
  }

}
