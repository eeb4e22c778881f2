/*
 * JSON-mapped description of a target with nullable orientation, platform and url strings, each
 * under a key of the same name. Plain getters and setters expose them with no checks.
 */
package TR.welrolor;

import com.tapr.helpers.JsonKey;

import org.jetbrains.annotations.Nullable;

public class TargetInfo {

  @JsonKey("orientation")
  @Nullable
  public String orientation;

  @JsonKey("platform")
  @Nullable
  public String platform;

  @JsonKey("url")
  @Nullable
  public String url;

  @Nullable
  public String getOrientation() {
    return orientation;
  }

  public void setOrientation(@Nullable String orientation) {
    this.orientation = orientation;
  }

  @Nullable
  public String getPlatform() {
    return platform;
  }

  public void setPlatform(@Nullable String platform) {
    this.platform = platform;
  }

  @Nullable
  public String getUrl() {
    return url;
  }

  public void setUrl(@Nullable String url) {
    this.url = url;
  }
}
