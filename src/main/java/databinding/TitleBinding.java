/*
 * Holds the single title text of a header row, found once by id in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import dev.liveal.backvm.R;

/** The binding of layout/title_item, written as the data binding generator would write it. */
public class TitleBinding extends ViewDataBinding {
  public final TextView title;

  private TitleBinding(View root) {
    super(root);
    title = root.findViewById(R.id.title);
  }

  /**
   * Adds the detached root to parent only when attachToParent is true, so that call needs a
   * non-null parent.
   */
  public static TitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static TitleBinding bind(View root) {
    return new TitleBinding(root);
  }
}
