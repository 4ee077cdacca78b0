package unnamed;

/** One row of the profile tab: its label, what it shows, and whether it leads on (an arrow). */
public final class ProfileItem {
	public int titleRes;
	public CharSequence value;
	public boolean showArrow;
}
