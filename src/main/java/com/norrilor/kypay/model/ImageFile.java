package com.norrilor.kypay.model;

import java.io.Serializable;
import java.util.List;

/**
 * The licence photo to upload: its metadata for the file/meta request and its local path.
 */
public class ImageFile implements Serializable {
	private String name;
	private String path;
	private String type;
	private int visibility;
	private List<String> variants;
	// bytes of the scaled JPEG
	private int size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVariants(List<String> variants) {
		this.variants = variants;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * The upload step names the same values as file name, file path, image sizes and upload
	 * type.
	 */
	public void setFileName(String name) {
		this.name = name;
	}

	public void setFilePath(String path) {
		this.path = path;
	}

	public void setImageSizes(List<String> variants) {
		this.variants = variants;
	}

	public void setUploadType(int visibility) {
		this.visibility = visibility;
	}

	/**
	 * The content type goes out as the file's "type".
	 */
	public void setContentType(String type) {
		this.type = type;
	}

	/**
	 * The status goes out as the file's "visibility".
	 */
	public void setStatus(int visibility) {
		this.visibility = visibility;
	}
}
