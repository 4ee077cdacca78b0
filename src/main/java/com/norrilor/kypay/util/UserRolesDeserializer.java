/*
 * Reads a JSON string token and passes its text to UserRoles.getRolesByString, which picks the
 * role. UserRolesSerializer writes constant names, so that lookup must accept them.
 */
package com.norrilor.kypay.util;

import com.norrilor.kypay.persistance.bean.roles.UserRoles;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class UserRolesDeserializer extends JsonDeserializer<UserRoles>{

	@Override
	public UserRoles deserialize(JsonParser parser, DeserializationContext context) throws IOException,
	JsonProcessingException {
		return UserRoles.getRolesByString(parser.getText());
	}

}
