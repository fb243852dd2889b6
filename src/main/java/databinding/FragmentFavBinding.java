/*
 * Holds the favourites screen's empty-state text and its list, each found once by id in the
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import dev.liveal.backvm.R;

/** The binding of layout/fragment_fav, written as the data binding generator would write it. */
public class FragmentFavBinding extends ViewDataBinding {
  public final TextView emptyText;

  public final RecyclerView recyclerView;

  private FragmentFavBinding(View root) {
    super(root);
    emptyText = root.findViewById(R.id.empty_text);
    recyclerView = root.findViewById(R.id.recycler_view);
  }

  /**
   * Inflates detached, then adds the root to parent only when attachToParent is true, so a call
   * with false may pass a null parent.
   */
  public static FragmentFavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fav, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Wraps a root inflated elsewhere.
   */
  public static FragmentFavBinding bind(View root) {
    return new FragmentFavBinding(root);
  }
}
