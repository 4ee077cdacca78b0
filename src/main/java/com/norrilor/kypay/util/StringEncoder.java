package com.norrilor.kypay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks a resident identity card number (15 or 18 characters): digits, province code, birth date
 * and, for 18 characters, the check character. encode returns "" for a valid number, else the
 * message to show.
 */
class StringEncoder {
	/** Codes of the provinces and regions, the first two digits of a card number. */
	private static final String PROVINCE_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CHARS = "10X98765432";

	static String encode(String idCard) throws ParseException {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}
		if (!PROVINCE_CODES.contains("," + idCard.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date birthDate = format.parse(birth);
		if (!format.format(birthDate).equals(birth)) {
			return "身份证生日无效";
		}
		Calendar earliest = Calendar.getInstance();
		earliest.set(1900, Calendar.JANUARY, 1);
		if (birthDate.after(new Date()) || birthDate.before(earliest.getTime())) {
			return "身份证生日不在有效范围";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CHARS.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
