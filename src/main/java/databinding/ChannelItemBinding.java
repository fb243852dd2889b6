/*
 * Holds the card, logo and title of one channel cell, each found once by id; unlike the category
 * and country cells, it has no indicator.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import dev.liveal.backvm.R;

/** The binding of layout/channel_item, written as the data binding generator would write it. */
public class ChannelItemBinding extends ViewDataBinding {
  public final CardView card;

  public final ImageView logo;

  public final TextView title;

  private ChannelItemBinding(View root) {
    super(root);
    card = root.findViewById(R.id.card);
    logo = root.findViewById(R.id.logo);
    title = root.findViewById(R.id.title);
  }

  /**
   * Inflating detached and adding afterwards ends the same as attaching directly, and bind wraps a
   * root that is already inflated.
   */
  public static ChannelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ChannelItemBinding bind(View root) {
    return new ChannelItemBinding(root);
  }
}
