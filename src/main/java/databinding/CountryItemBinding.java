/*
 * Mirrors the category cell for countries: card, logo, title and indicator, each found once by id
 * when the binding is built.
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

/** The binding of layout/country_item, written as the data binding generator would write it. */
public class CountryItemBinding extends ViewDataBinding {
  public final CardView card;

  public final ImageView logo;

  public final TextView title;

  public final View indicator;

  private CountryItemBinding(View root) {
    super(root);
    card = root.findViewById(R.id.card);
    logo = root.findViewById(R.id.logo);
    title = root.findViewById(R.id.title);
    indicator = root.findViewById(R.id.indicator);
  }

  /**
   * With false, the caller must attach the root; with true, it is added to parent here, and parent
   * must then be non-null.
   */
  public static CountryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.country_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Wraps a root that is already inflated, without inflating again.
   */
  public static CountryItemBinding bind(View root) {
    return new CountryItemBinding(root);
  }
}
