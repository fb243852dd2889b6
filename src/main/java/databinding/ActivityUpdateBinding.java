/*
 * Holds the update screen's description text and its two buttons, each found once by id in the
 * constructor; a view missing from the layout leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import dev.liveal.backvm.R;

/** The binding of layout/activity_update, written as the data binding generator would write it. */
public class ActivityUpdateBinding extends ViewDataBinding {
  public final TextView descriptionText;

  public final Button downloadButton;

  public final Button siteButton;

  private ActivityUpdateBinding(View root) {
    super(root);
    descriptionText = root.findViewById(R.id.description_text);
    downloadButton = root.findViewById(R.id.download_button);
    siteButton = root.findViewById(R.id.site_button);
  }

  /**
   * The root is inflated detached and added to parent only when attachToParent is true, which then
   * needs a non-null parent.
   */
  public static ActivityUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityUpdateBinding bind(View root) {
    return new ActivityUpdateBinding(root);
  }
}
