package unnamed;

import android.app.Activity;

/** Holds the activity the stores tab asks for the location service. */
public final class ActivityHolder {
	public final Activity context;

	public ActivityHolder(Activity context) {
		this.context = context;
	}
}
