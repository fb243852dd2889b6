/*
 * Holds a titled row: a title layout with its text and a more button, above a nested RecyclerView
 * for the row's items, each found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import dev.liveal.backvm.R;

/** The binding of layout/channel_row, written as the data binding generator would write it. */
public class ChannelRowBinding extends ViewDataBinding {
  public final LinearLayout lytTitle;

  public final TextView text;

  public final Button btnMore;

  public final RecyclerView recycler;

  private ChannelRowBinding(View root) {
    super(root);
    lytTitle = root.findViewById(R.id.lyt_title);
    text = root.findViewById(R.id.text);
    btnMore = root.findViewById(R.id.btn_more);
    recycler = root.findViewById(R.id.recycler);
  }

  /**
   * The root is always inflated detached; passing true then adds it to parent, so that case needs
   * a non-null parent.
   */
  public static ChannelRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_row, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Only wraps the root; any id it lacks leaves that field null.
   */
  public static ChannelRowBinding bind(View root) {
    return new ChannelRowBinding(root);
  }
}
