/*
 * Plain holder for the download popup's package name, APK path, H5 URL and APK file name. Every
 * field starts null and the accessors only copy values in and out, so callers check for null
 * before using any of them.
 */
package com.bririlin.browser.main.entity;

/**
 * 	下载弹窗配置实体
 */
public class DownloadConfig {
	//apk包名
	public String package_name;
	//apk接口地址
	public String apk_path;
	//h5地址
	public String h5_url;
	//apk文件名字
	public String apk_name;

	public String getApk_name() {
		return apk_name;
	}

	public String getApk_path() {
		return apk_path;
	}

	public String getH5_url() {
		return h5_url;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setApk_name(String apk_name) {
		this.apk_name = apk_name;
	}

	public void setApk_path(String apk_path) {
		this.apk_path = apk_path;
	}

	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
}
