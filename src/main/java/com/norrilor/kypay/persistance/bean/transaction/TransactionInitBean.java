/*
 * Builds the JSON request that starts a transaction: a direction plus the source phone, the source
 * card security code and the target phone. The direction is written and read as its lowercase
 * value through the nested TransactionDirectionSerializer and TransactionDirectionDeserializer
 * pair. The phone and code fields have setters only, and Jackson picks them up from their field
 * annotations.
 */
package com.norrilor.kypay.persistance.bean.transaction;

import com.norrilor.kypay.persistance.bean.Bean;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

public class TransactionInitBean implements Bean {

    @JsonProperty("direction")
    @JsonSerialize(using = TransactionDirectionSerializer.class)
    @JsonDeserialize(using = TransactionDirectionDeserializer.class)
    private TransactionDirection mDirection;

    @JsonProperty("sourcePhone")
    private String mSourcePhone;

    @JsonProperty("sourceCsc")
    private String mSourceCsc;

    @JsonProperty("targetPhone")
    private String mTargetPhone;

    public final void setSourcePhone(String sourcePhone) {
        mSourcePhone = sourcePhone;
    }

    public final void setSourceCsc(String sourceCsc) {  mSourceCsc = sourceCsc; }

    public final void setTargetPhone(String targetPhone) {  mTargetPhone = targetPhone; }

    /**
     * Each constant carries the lowercase string used on the wire, "in" or "out", which differs
     * from its constant name.
     */
    public enum TransactionDirection
    {
        IN("in"),
        OUT("out");

        private String mValue;

        TransactionDirection(String value)
        {
            this.mValue = value;
        }

        public final String getValue()
        {
            return mValue;
        }

        /**
         * Matches case-sensitively, so "OUT" or any other unknown string yields IN. A null
         * argument throws NullPointerException at the first comparison.
         */
        public static TransactionDirection getDirectionByValue(String value)
        {
            if (value.equals(IN.getValue()))
                return IN;
            else if (value.equals(OUT.getValue()))
                return OUT;

            // IN is the default for anything that is neither "in" nor "out".
            return IN;
        }
    }

    public static class TransactionDirectionSerializer extends JsonSerializer<TransactionDirection>
    {
        @Override
        public void serialize(TransactionDirection value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
                JsonProcessingException
        {
            // Writes "in" or "out" rather than the enum name, matching what getDirectionByValue
            // expects on the way back.
            jgen.writeString(value.getValue());
        }
    }

    public static class TransactionDirectionDeserializer extends JsonDeserializer<TransactionDirection>
    {
        @Override
        public TransactionDirection deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException,
                JsonProcessingException
        {
            // Passes the token text to getDirectionByValue, so an unrecognized direction becomes
            // IN instead of raising a parse error.
            return TransactionDirection.getDirectionByValue(parser.getValueAsString());
        }
    }

    public final TransactionDirection getDirection()
    {
        return mDirection;
    }

    public final void setDirection(TransactionDirection direction)
    {
        mDirection = direction;
    }

    /**
     * uid
     **/
    private static final long serialVersionUID = -6212824092680409780L;
}
