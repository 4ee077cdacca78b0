package unnamed;

import android.content.Intent;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The decoding hints a ZXing scan intent gives: an extra named after a hint (e.g. "TRY_HARDER",
 * "CHARACTER_SET") sets it to the extra's value; null when it gives none.
 */
public final class DecodeHintParser {
	private DecodeHintParser() {
	}

	public static Map<DecodeHintType, ?> parseDecodeHints(Intent intent) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		for (DecodeHintType type : DecodeHintType.values()) {
			if (intent.hasExtra(type.name())) {
				hints.put(type, intent.getExtras().get(type.name()));
			}
		}
		return hints.isEmpty() ? null : hints;
	}
}
