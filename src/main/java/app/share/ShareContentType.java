package app.share;

/**
 * What a system share carries, with the MIME type its intent is given.
 */
public enum ShareContentType {
  TEXT("text/plain"),
  IMAGE("image/*"),
  AUDIO("audio/*"),
  VIDEO("video/*"),
  FILE("*/*");

  private final String mimeType;

  ShareContentType(String mimeType) {
    this.mimeType = mimeType;
  }

  public String getMimeType() {
    return mimeType;
  }
}
