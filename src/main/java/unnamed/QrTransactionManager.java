package unnamed;

/**
 * The other version's transactions by phone and QR code. It knows the user's card number from
 * the card details (AccountManager sets it each time they arrive).
 */
public final class QrTransactionManager {
	private static QrTransactionManager instance;
	private static String cardNumber;

	public static synchronized QrTransactionManager getInstance() {
		if (instance == null) {
			instance = new QrTransactionManager();
		}
		return instance;
	}

	/** New card details: what was under way for the old ones is dropped with the instance. */
	public static synchronized void refresh() {
		instance = null;
	}

	public static void setCardNumber(String number) {
		cardNumber = number;
	}

}
