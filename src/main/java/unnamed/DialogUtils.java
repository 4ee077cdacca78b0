package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norrilor.kypay.R;

/**
 * The other version's message and question dialogs: a title, a message (a resource or a text)
 * and an OK button, or two buttons each with its listener (positive first).
 */
public final class DialogUtils {
	private DialogUtils() {
	}

	public static AlertDialog showDialog(Context context, int title, int message) {
		return showDialog(context, title, context.getString(message));
	}

	public static AlertDialog showDialog(Context context, int title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static AlertDialog showDialog(Context context, int title, int message, int positive, int negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		return showDialog(context, title, context.getString(message), positive, negative, onPositive, onNegative);
	}

	public static AlertDialog showDialog(Context context, int title, String message, int positive, int negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
	}

	public static AlertDialog showConfirmDialog(Context context, int title, int message, int positive, int negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		return showDialog(context, title, message, positive, negative, onPositive, onNegative);
	}

	/** The question with a "don't ask again" box under it; the box's listener hears it ticked. */
	public static AlertDialog showConfirmDialog(Context context, int title, int message, int positive, int negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative,
			CompoundButton.OnCheckedChangeListener onDontAsk) {
		CheckBox dontAsk = new CheckBox(context);
		dontAsk.setText(R.string.dialog_dont_ask_again);
		dontAsk.setOnCheckedChangeListener(onDontAsk);
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(dontAsk)
				.setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
	}

	/** A list to choose one item from, with a cancel button; the listener hears the item's index. */
	public static AlertDialog showListDialog(Context context, int title, String[] items, int cancel,
			DialogInterface.OnClickListener onItem) {
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, onItem).setNegativeButton(cancel, null).show();
	}

	// For the transaction screens:

	/** A message with an OK button that runs the listener. */
	public static AlertDialog showDialog(Context context, int title, String message, DialogInterface.OnClickListener onOk) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, onOk).show();
	}

	public static AlertDialog showDialog(Context context, int title, int message, DialogInterface.OnClickListener onOk) {
		return showDialog(context, title, context.getString(message), onOk);
	}

	public static AlertDialog showAlert(Context context, int title, int message) {
		return showDialog(context, title, message);
	}

	public static AlertDialog showMessageDialog(Context context, int title, int message) {
		return showDialog(context, title, message);
	}

	public static AlertDialog showConfirmDialog(Context context, int title, String message, int positive, int negative,
			DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
		return showDialog(context, title, message, positive, negative, onPositive, onNegative);
	}
}
