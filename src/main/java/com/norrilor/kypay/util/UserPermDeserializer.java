/*
 * Reads a JSON string token and passes its text to UserPerm.getPermByString, which picks the
 * permission. UserPermSerializer writes constant names, so that lookup must accept them.
 */
package com.norrilor.kypay.util;

import com.norrilor.kypay.persistance.bean.perm.UserPerm;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class UserPermDeserializer extends JsonDeserializer<UserPerm> 
{

	@Override
	public UserPerm deserialize(JsonParser parser, DeserializationContext context) throws IOException,
			JsonProcessingException {
		
		return UserPerm.getPermByString(parser.getText());
	}

}
