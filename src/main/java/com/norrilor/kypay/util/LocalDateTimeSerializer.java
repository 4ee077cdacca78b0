/*
 * Writes a Joda LocalDateTime as a JSON string using CscValidator.getFormatter(), the same
 * formatter LocalDateTimeDeserializer parses with.
 */
package com.norrilor.kypay.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.LocalDateTime;

import unnamed.AppLog;
import unnamed.CscValidator;

public class LocalDateTimeSerializer extends JsonSerializer<LocalDateTime> {
    @Override
    public void serialize(LocalDateTime value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
                                                                                                        JsonProcessingException {
        String toWrite;
        try {
          toWrite = CscValidator.getFormatter().print(value);
        } catch (Exception e) {
          // If formatting fails, the error is logged and an empty string is written, so the field
          // is still present; LocalDateTimeDeserializer reads that back as null.
          toWrite = "";  
          AppLog.logError(e);
        }
        
        jgen.writeString(toWrite);
    }
}
