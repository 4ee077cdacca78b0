package unnamed;

/**
 * A city of the offline maps as the offline-map screen lists it: its id, name, map size (bytes),
 * download status (0 none, 1 downloading, 2 waiting, 3 suspended, 4 finished) and type.
 */
public final class CityInfo {
	public int cityId;
	public String cityName;
	public int size;
	public int status;
	public int cityType;
}
