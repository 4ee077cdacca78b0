package unnamed;

import android.content.Context;

/** Holds the context the map screen asks for the network state. */
public final class NetworkChecker {
	public final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}
}
