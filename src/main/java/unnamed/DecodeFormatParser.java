package unnamed;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The formats a ZXing scan intent (com.google.zxing.client.android.SCAN) asks for: its SCAN_FORMATS
 * extra (names such as "QR_CODE,EAN_13"), or SCAN_MODE "QR_CODE_MODE"; null when it asks for none.
 */
public final class DecodeFormatParser {
	private DecodeFormatParser() {
	}

	public static Collection<BarcodeFormat> parseDecodeFormats(Intent intent) {
		String formats = intent.getStringExtra("SCAN_FORMATS");
		if (formats != null) {
			Collection<BarcodeFormat> set = EnumSet.noneOf(BarcodeFormat.class);
			for (String name : formats.split(",")) {
				set.add(BarcodeFormat.valueOf(name.trim()));
			}
			return set;
		}
		return "QR_CODE_MODE".equals(intent.getStringExtra("SCAN_MODE")) ? EnumSet.of(BarcodeFormat.QR_CODE) : null;
	}
}
