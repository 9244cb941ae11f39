/*
 * Starts a share from an activity. Text goes straight to an ACTION_SEND chooser, while each media
 * type launches the photo picker through the launcher supplied by setResultCallback. The launch is
 * posted to the AdManager handler and marks the main activity as sharing. The ImageCallback built
 * here clears that mark and, for a non-null URI, shares the image through SystemShare; it is
 * created on the first media share, reused after that, and exposed by getImageCallback.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import manager.AdManager;

import com.jalvodex.ad.BTSAdAdapter;

public class ShareAdapter extends BTSAdAdapter {

  private ImageCallback imageCallback;
  protected ShareType shareType;
  protected ActivityResultLauncher<PickVisualMediaRequest> resultCallback;

  /**
   * Empty here; share calls it before anything else, so a subclass can override it.
   */
  public void onPrepare(Activity activity) {
  }

  public void setResultCallback(ActivityResultLauncher<PickVisualMediaRequest> resultCallback) {
    this.resultCallback = resultCallback;
  }

  public void share(Activity activity, ShareType shareType, String text) {
    onPrepare(activity);
    // Stored before dispatch, because dispatchShare reads the field rather than a parameter.
    this.shareType = shareType;
    if (shareType == ShareType.TEXT) {
      shareText(activity, text, "");
    } else {
      dispatchShare();
    }
  }


  private void dispatchShare() {
    // Built once, on the first media share; until then getImageCallback returns null.
    if (imageCallback == null) {
      imageCallback = new ImageCallback() {
        @Override
        public void onUriReady(Uri uri) {
          AdManager.getMainActivity().setSharing(false);
          if (uri != null) {
            new SystemShare.ShareBuilder(getActivity())
                    .setType(ShareContentType.IMAGE)
                    .setFileUri(uri)
                    .setTitle("Share Image").build().share();
          }
        }
      };
    }
    shareByType(shareType);
  }


  protected void shareByType(ShareType shareType) {
    switch (shareType) {
      case ImageAndVideo:
        shareImageAndVideo();
        break;
      case ImageOnly:
        shareImage();
        break;
      case VideoOnly:
        shareVideo();
        break;
      case ImageGif:
        shareGif();
        break;
      // TEXT reaches this default and does nothing here, since share handles it earlier.
      default:
        break;
    }
  }


  private void shareContent(final PickVisualMedia.VisualMediaType shareContent) {
    AdManager.getHandler().post(new Runnable() {
      @Override
      public void run() {
        AdManager.getMainActivity().setSharing(true);
        // Without a launcher set, no picker opens.
        if (resultCallback != null) {
          resultCallback.launch(new PickVisualMediaRequest.Builder()
                  .setMediaType(shareContent)
                  .build());
        }
      }
    });
  }


  public void shareImageAndVideo() {
    shareContent(PickVisualMedia.ImageAndVideo.INSTANCE);
  }

  public void shareGif() {
    // Limits the picker to a single MIME type, GIF images.
    shareContent(new PickVisualMedia.SingleMimeType("image/gif"));
  }

  /**
   * Starts a chooser titled "Share" from the given context, with the text and with imageUri
   * attached as a string under EXTRA_STREAM.
   */
  public void shareText(Context context, String content, String imageUri) {

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType(ShareContentType.TEXT.getMimeType());
    intent.putExtra(Intent.EXTRA_TEXT, content);
    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
    intent = Intent.createChooser(intent, "Share");
    context.startActivity(intent);

  }

  public void shareImage() {
    shareContent(PickVisualMedia.ImageOnly.INSTANCE);
  }

  public void shareVideo() {
    shareContent(PickVisualMedia.VideoOnly.INSTANCE);
  }

  public enum ShareType {
    ImageAndVideo,
    ImageOnly,
    VideoOnly,
    ImageGif,
    TEXT,
  }

  public interface ImageCallback {

    void onUriReady(Uri uri);
  }

  public ImageCallback getImageCallback() {
    return imageCallback;
  }
}
