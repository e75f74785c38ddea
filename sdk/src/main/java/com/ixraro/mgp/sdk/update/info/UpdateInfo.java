/*
 * Mutable bean holding one update record: a download address, level, new version, title,
 * description and package size. Each field is read and written only through its getter and setter,
 * with no checks, so nulls and any int value pass through unchanged.
 */
package com.ixraro.mgp.sdk.update.info;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible class changes.
	 * Altering it makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7195688763926513798L;
	private String download_url;
	private int update_level;
	private String app_new_version;
	private String update_title;
	private String update_description;
	private int package_size;

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public int getUpdate_level() {
		return update_level;
	}

	public void setUpdate_level(int update_level) {
		this.update_level = update_level;
	}

	public String getApp_new_version() {
		return app_new_version;
	}

	public void setApp_new_version(String app_new_version) {
		this.app_new_version = app_new_version;
	}

	public String getUpdate_title() {
		return update_title;
	}

	public void setUpdate_title(String update_title) {
		this.update_title = update_title;
	}

	public String getUpdate_description() {
		return update_description;
	}

	public void setUpdate_description(String update_description) {
		this.update_description = update_description;
	}

	public int getPackage_size() {
		return package_size;
	}

	public void setPackage_size(int package_size) {
		this.package_size = package_size;
	}
}
