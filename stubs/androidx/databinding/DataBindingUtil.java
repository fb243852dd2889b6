// Stand-in for androidx.databinding's runtime (not served here). A bound layout's root carries the
// name of its binding class as its tag, and that class's static bind(View) makes the binding.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DataBindingUtil {
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T bind(View root) {
    Object tag = root.getTag();
    if (!(tag instanceof String)) return null;
    try {
      return (T) Class.forName((String) tag).getMethod("bind", View.class).invoke(null, root);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No binding for the view tagged " + tag, e);
    }
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.findViewById(android.R.id.content);
    return bind(content.getChildAt(0));
  }
}
