package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper of the other version's beans. Fields the beans don't name are skipped.
 */
public final class JsonMapper {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private JsonMapper() {
	}

	public static ObjectMapper mapper() {
		return MAPPER;
	}
}
