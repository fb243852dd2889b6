/*
 * Holds the stream dialog's URL box, the advanced checkbox, the advanced section layout and its
 * DRM licence, user agent and referer boxes, each found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import dev.liveal.backvm.R;

/** The binding of layout/dialog_stream, written as the data binding generator would write it. */
public class UsageTracker extends ViewDataBinding {
  public final EditText etUrl;

  public final CheckBox cbAdvance;

  public final LinearLayout lytAdvance;

  public final EditText etDrmLicense;

  public final EditText etUserAgent;

  public final EditText etReferer;

  private UsageTracker(View root) {
    super(root);
    etUrl = root.findViewById(R.id.et_url);
    cbAdvance = root.findViewById(R.id.cb_advance);
    lytAdvance = root.findViewById(R.id.lyt_advance);
    etDrmLicense = root.findViewById(R.id.et_drm_license);
    etUserAgent = root.findViewById(R.id.et_user_agent);
    etReferer = root.findViewById(R.id.et_referer);
  }

  /**
   * Inflates with no parent, as a dialog body, so layout attributes on the root are not applied;
   * bind then looks up all six views.
   */
  public static UsageTracker inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_stream, null, false));
  }

  public static UsageTracker bind(View root) {
    return new UsageTracker(root);
  }
}
