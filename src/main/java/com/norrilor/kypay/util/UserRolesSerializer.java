/*
 * Writes a UserRoles value as a JSON string holding its enum constant name, which
 * UserRolesDeserializer later passes to UserRoles.getRolesByString.
 */
package com.norrilor.kypay.util;

import com.norrilor.kypay.persistance.bean.roles.UserRoles;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class UserRolesSerializer extends JsonSerializer<UserRoles>
{

	@Override
	public void serialize(UserRoles value, JsonGenerator jgen, SerializerProvider provider)
		throws IOException, JsonProcessingException 
		{
		
		// Jackson normally writes a null property itself without calling this method, so value is
		// expected to be non-null.
		jgen.writeString(value.name());
		
	}

}
