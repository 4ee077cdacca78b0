package unnamed;

/** One row of a profile screen: its label and what it shows. */
public final class ProfileInfoItem {
	public String title;
	public String value;
}
