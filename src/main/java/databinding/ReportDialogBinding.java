/*
 * Holds the report dialog's title, spinner label, spinner and message box, each found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import dev.liveal.backvm.R;

/** The binding of layout/report_dialog, written as the data binding generator would write it. */
public class ReportDialogBinding extends ViewDataBinding {
  public final TextView title;

  public final TextView dialogTextSp;

  public final Spinner spinner;

  public final EditText messageInput;

  private ReportDialogBinding(View root) {
    super(root);
    title = root.findViewById(R.id.title);
    dialogTextSp = root.findViewById(R.id.dialog_text_sp);
    spinner = root.findViewById(R.id.spinner);
    messageInput = root.findViewById(R.id.message_input);
  }

  /**
   * Inflates with a null parent because a dialog view has no container yet, so layout attributes
   * on the root are not applied.
   */
  public static ReportDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.report_dialog, null, false));
  }

  /**
   * Wraps a view already inflated elsewhere.
   */
  public static ReportDialogBinding bind(View root) {
    return new ReportDialogBinding(root);
  }
}
