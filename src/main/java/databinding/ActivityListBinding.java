/*
 * Holds the list screen's four views, each looked up once by id, which ChannelListActivity and its
 * subclasses fill, show or hide.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import dev.liveal.backvm.R;

/** The binding of layout/activity_list, written as the data binding generator would write it. */
public class ActivityListBinding extends ViewDataBinding {
  public final RecyclerView topList;

  public final EditText searchInput;

  public final RecyclerView channelList;

  public final TextView emptyText;

  private ActivityListBinding(View root) {
    super(root);
    topList = root.findViewById(R.id.top_list);
    searchInput = root.findViewById(R.id.search_input);
    channelList = root.findViewById(R.id.channel_list);
    emptyText = root.findViewById(R.id.empty_text);
  }

  /**
   * Inflates without attaching and then adds the root itself when asked, so passing true needs a
   * non-null parent; either way the binding wraps the new root.
   */
  public static ActivityListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityListBinding bind(View root) {
    return new ActivityListBinding(root);
  }
}
