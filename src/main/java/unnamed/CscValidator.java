package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.norrilor.kypay.util.CommonUtils;

import java.io.File;
import java.util.regex.Pattern;

import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The other version's checks of what the user types, the coding of stored preference values and
 * the date formats of its beans.
 */
public final class CscValidator {
	/** The server's date-time form, e.g. 2015-03-01T09:30:00. */
	private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
	/** The day alone, as the account card shows its dates. */
	private static final DateTimeFormatter ACCOUNT_CARD_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");
	/** The shortest password the sign-in message names. */
	private static final int MIN_PASSWORD_LENGTH = 6;

	private CscValidator() {
	}

	/** A user name is given and fits the 45 characters the sign-in field takes. */
	public static boolean isValidUsername(String username) {
		return !TextUtils.isEmpty(username) && username.length() <= 45;
	}

	/** A password has 6 to 16 characters (the field takes 16). */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= MIN_PASSWORD_LENGTH && password.length() <= 16;
	}

	/** A text that parses as a URI with a scheme, e.g. file:///sdcard/a.png. */
	public static boolean isValidUri(String text) {
		try {
			return !TextUtils.isEmpty(text) && new java.net.URI(text).getScheme() != null;
		} catch (java.net.URISyntaxException e) {
			return false;
		}
	}

	/** Codes a value before it goes into the preferences (the main version's coding). */
	public static String encode(String value) {
		return CommonUtils.encodeWithTestKey(value);
	}

	public static String decode(String value) {
		return CommonUtils.decodeWithTestKey(value);
	}

	public static String encrypt(String value) {
		return encode(value);
	}

	public static String decrypt(String value) {
		return decode(value);
	}

	public static DateTimeFormatter getFormatter() {
		return FORMATTER;
	}

	public static DateTimeFormatter getAccountCardFormatter() {
		return ACCOUNT_CARD_FORMATTER;
	}

	// For the message, profile and settlement screens:

	/** Dates as the message screens show them, e.g. 2015-03-01 09:30. */
	private static final DateTimeFormatter DISPLAY_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
	private static final Pattern INTEGER = Pattern.compile("\\d+");
	/** An amount with at most two decimals, e.g. 120.5 or 120.50. */
	private static final Pattern AMOUNT = Pattern.compile("\\d+\\.\\d{1,2}");
	private static final Pattern DECIMAL = Pattern.compile("\\d*\\.\\d+");

	public static boolean isNotEmpty(String text) {
		return CommonUtils.isNotEmpty(text);
	}

	public static boolean isInteger(String text) {
		return INTEGER.matcher(text).matches();
	}

	public static boolean isAmount(String text) {
		return AMOUNT.matcher(text).matches();
	}

	public static boolean isDecimal(String text) {
		return DECIMAL.matcher(text).matches();
	}

	public static boolean isSdCardAvailable() {
		return FileUtils.isSdCardAvailable();
	}

	/** The app's folder for pictures on their way (e.g. a camera shot before it is cropped). */
	public static File getTempDir() {
		File dir = new File(StoragePaths.rootDir, "temp");
		dir.mkdirs();
		return dir;
	}

	/** Writes a date-time in one form and reads it back. */
	public static final class DateText {
		private final DateTimeFormatter formatter;

		DateText(DateTimeFormatter formatter) {
			this.formatter = formatter;
		}

		public String format(LocalDateTime dateTime) {
			return formatter.print(dateTime);
		}

		public LocalDateTime parse(String text) {
			return LocalDateTime.parse(text, formatter);
		}
	}

	/** The form the screens show. */
	public static DateText getDateFormatter() {
		return new DateText(DISPLAY_FORMATTER);
	}

	/** The stored form (getFormatter's), e.g. of a last refresh time. */
	public static DateText getParser() {
		return new DateText(FORMATTER);
	}

	/** The signed-in user's id, from its coded form in the preferences. */
	private static String loginId;

	public static void setLoginId(String codedId) {
		loginId = decode(codedId);
	}

	/** The time since then, in its largest whole unit: "5 min", "2 h", "3 d". */
	public static String formatElapsed(LocalDateTime then) {
		int minutes = Math.max(0, Minutes.minutesBetween(then, LocalDateTime.now()).getMinutes());
		return minutes < 60 ? minutes + " min" : minutes < 24 * 60 ? minutes / 60 + " h" : minutes / (24 * 60) + " d";
	}

	// For the store, map and offline-map screens:

	private static final CscValidator INSTANCE = new CscValidator();

	public static CscValidator getInstance() {
		return INSTANCE;
	}

	/** A date-time in the stored form, e.g. of a last refresh. */
	public LocalDateTime parseDateTime(String text) {
		return getParser().parse(text);
	}

	public static boolean hasSdCard() {
		return isSdCardAvailable();
	}

	/** The bytes free on the SD card. */
	public static long getSdAvailableSize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/** The map's zoom as the whole level the zoom tables list. */
	public static int toZoomLevel(float zoom) {
		return Math.round(zoom);
	}

	// For the transaction screens:

	/** A phone number has 11 characters. */
	public static boolean isLengthValid(String phone) {
		return CommonUtils.isPhoneLength(phone);
	}

	/** A mobile number as the main version checks it. */
	public static boolean isFormatValid(String phone) {
		return CommonUtils.isMobileNumber(phone);
	}

	/** A card security code has three digits. */
	public static boolean isValidCsc(String csc) {
		return csc != null && csc.matches("\\d{3}");
	}

	/** An OTP has six digits. */
	public static boolean isValidOtp(String otp) {
		return otp != null && otp.matches("\\d{6}");
	}

	/** An amount the backend takes: positive, at most two decimals, below ten million. */
	public static boolean isAmountInRange(double amount) {
		return CommonUtils.isValidAmount(amount);
	}

	/** The other party as the screens show it: "1234***3456 ( *BC )", the card masked, the name's first letter too. */
	public static String formatPartyInfo(Transaction.PartyDetailsInfo party) {
		String card = party.getCardNumber() == null ? "" : party.getCardNumber();
		String name = party.getName() == null ? "" : party.getName();
		String masked = card.length() <= 8 ? card : card.substring(0, 4) + "***" + card.substring(card.length() - 4);
		return masked + " ( *" + (name.length() > 1 ? name.substring(1) : "") + " )";
	}
}
