/*
 * Reads an error code from a JSON response. It reads the current value as a tree, takes the text
 * of its code field, and hands it to HttpRequestErrorCode.getErrorCodeByString to pick the
 * constant.
 */
package com.norrilor.kypay.util;

import com.norrilor.kypay.framework.network.http.HttpRequestErrorCode;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import unnamed.JsonMapper;

/**
 *
 * Used by Jackson json-to-java deserializer to read the error code of a request response.
 *
 */
public class HttpRequestErrorCodeDeserializator extends JsonDeserializer<HttpRequestErrorCode>{

	private static final String CODE = "code";

	/**
	 * Deserialize json to HttpRequestErrorCode enum
	 */
	@Override
	public HttpRequestErrorCode deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

		JsonNode node = jp.readValueAsTree();
		String code = node.toString();
		// Turns the tree back into JSON text and parses it again through JsonMapper.mapper()
		// before the field lookup.
		JsonNode modifyNode = JsonMapper.mapper().readTree(code);
		// With no code field, get returns null and asText throws NullPointerException; a numeric
		// code such as 404 becomes the text "404".
		String newCode = modifyNode.get(CODE).asText();

        return HttpRequestErrorCode.getErrorCodeByString(newCode);
	}

}
