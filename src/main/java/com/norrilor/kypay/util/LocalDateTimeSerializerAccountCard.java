/*
 * Writes a Joda LocalDateTime as a JSON string using CscValidator.getAccountCardFormatter()
 * instead of the general formatter.
 */
package com.norrilor.kypay.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.LocalDateTime;

import unnamed.CscValidator;

public class LocalDateTimeSerializerAccountCard extends JsonSerializer<LocalDateTime> {
    @Override
    public void serialize(LocalDateTime value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
                                                                                                        JsonProcessingException {
        // Nothing is caught here, so a formatter failure propagates to Jackson and aborts
        // serializing the enclosing value.
        jgen.writeString(CscValidator.getAccountCardFormatter().print(value));
    }
}
