package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.norrilor.kypay.framework.baseRequest.RequestType;
import com.norrilor.kypay.persistance.bean.DocsObj;
import com.norrilor.kypay.persistance.bean.SolrBean;
import com.norrilor.kypay.request.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The other version's store search (GET_STORES_SOLAR): one page (start, size) of the stores of a
 * type within radius kilometres of a point whose name, description or industry holds the keyword,
 * nearest to the device first. It asks the main version's store search (ApiUrls.searchUrl) and
 * reads its storeList as the docs of a SolrBean. LBSProxy gives it the point and runs it.
 */
public final class StoreQuery extends UploadRequest {
	public interface Callback {
		void onResult(boolean success, List<DocsObj> docs);
	}

	public final Callback callback;
	private final String searchType;
	private final double radius;
	private final String start;
	private final String size;
	private final String keyword;
	private String centre;
	private String position;

	public StoreQuery(Callback callback, String searchType, double radius, String start, String size, String keyword,
			String filter) {
		super(RequestType.GET_STORES_SOLAR);
		this.callback = callback;
		this.searchType = searchType;
		this.radius = radius;
		this.start = start;
		this.size = size;
		this.keyword = (keyword + " " + filter).trim();
	}

	/** The point searched around and the device's ("latitude,longitude"). */
	public StoreQuery around(String centre, String position) {
		this.centre = centre;
		this.position = position;
		return this;
	}

	@Override
	public boolean execute() {
		try {
			JsonNode answer = call("GET", ApiUrls.searchUrl + "screenposition=" + centre + "&position=" + position
					+ "&radius=" + radius * 1000 + "&type=" + searchType + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
					+ "&start=" + start + "&size=" + size + "&channel=ANDROID", null, bearerToken(), JsonNode.class);
			if (answer == null) {
				return false;
			}
			ObjectNode found = JsonMapper.mapper().createObjectNode().put("start", start);
			found.set("docs", answer.path("storeList"));
			response.data = JsonMapper.mapper().treeToValue(found, SolrBean.class);
			return true;
		} catch (UnsupportedEncodingException | JsonProcessingException e) {
			AppLog.logError(e);
			return false;
		}
	}
}
