/*
 * Extends the multipart FileBody with a form field name, and HttpProtocal uses getName() as the
 * part name when it builds its multipart entity. Each constructor passes the file, MIME type,
 * charset and file name on to the matching FileBody constructor.
 */
package com.welrira.hztourapp.utils.http;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class UploadFile extends FileBody {

	private String name;

	public UploadFile(String _name, File file) {
		super(file);
		this.name = _name;
	}

	public UploadFile(String _name, File file, String mimeType) {
		super(file, mimeType);
		this.name = _name;
	}

	public UploadFile(String _name, File file, String mimeType, String charset) {
		super(file, mimeType, charset);
		this.name = _name;
	}

	public UploadFile(String _name, File file, String filename, String mimeType, String charset) {
		super(file, filename, mimeType, charset);
		this.name = _name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
