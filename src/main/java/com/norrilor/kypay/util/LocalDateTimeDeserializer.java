package com.norrilor.kypay.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.LocalDateTime;

import unnamed.CscValidator;

/**
 * Reads dates with the general formatter from CscValidator, not the account-card one.
 */
public class LocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {

	@Override
	public LocalDateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // The token text must match that formatter's pattern exactly, or parse throws; an empty
        // text (e.g. the end time of a transaction that hasn't ended) is no date.
        return jp.getText().isEmpty() ? null : LocalDateTime.parse(jp.getText(), CscValidator.getFormatter());
	}

}
