/*
 * Base for beans that carry a resource version, read and written under the JSON key "version".
 */
package com.norrilor.kypay.persistance.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BeanObject implements Bean {
	@JsonProperty("version")
	private Long mResourceVersion = null;

	public final long getResourceVersion() {
		return mResourceVersion;
	}

	public final void setResourceVersion(long resourceVersion) {
		this.mResourceVersion = resourceVersion;
	}

}
