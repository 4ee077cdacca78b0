package com.norrilor.kypay.util;

import android.os.Environment;

/**
 * Values shared by the screens and requests.
 */
public class AppConstants {

	/**
	 * Entries per page of the paged lists (messages, transactions, credit safeguard); the Range
	 * header asks for entities 1-20, 21-40, ...
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * The app's folder on external storage; generated QR pictures go below it.
	 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/com.norrilor.kypay";

	/**
	 * Region code groups for the bank card form: the first entry is a bank's code, the rest the
	 * classifications it serves. The tree holds no values for them, and the form's check
	 * (CreateBankActivity.checkRegionCode) acts on none of its outcomes, so they stay empty.
	 */
	public static final String[] REGION_CODES_1 = {""};
	public static final String[] REGION_CODES_2 = {""};
	public static final String[] REGION_CODES_3 = {""};
	public static final String[] REGION_CODES_4 = {""};
}
