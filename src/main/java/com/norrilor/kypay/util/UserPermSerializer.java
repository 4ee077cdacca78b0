/*
 * Writes a UserPerm as a JSON string holding its enum constant name, which UserPermDeserializer
 * later passes to UserPerm.getPermByString.
 */
package com.norrilor.kypay.util;

import com.norrilor.kypay.persistance.bean.perm.UserPerm;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class UserPermSerializer extends JsonSerializer<UserPerm> 
{

	@Override
	public void serialize(UserPerm value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException 
	{
		
		// Jackson normally writes a null property itself without calling this method, so value is
		// expected to be non-null.
		jgen.writeString(value.name());
		
	}

}
