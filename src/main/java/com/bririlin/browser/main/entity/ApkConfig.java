/*
 * Plain holder of four strings read through getters: site_id, soft_id, node_id and node_url, with
 * no defaults.
 */
package com.bririlin.browser.main.entity;

/**
 * 	渠道配置
 */
public class ApkConfig {
	public String site_id;
	public String soft_id;
	public String node_id;
	public String node_url;

	public String getSite_id() {
		return site_id;
	}

	public String getSoft_id() {
		return soft_id;
	}

	public String getNode_id() {
		return node_id;
	}

	public String getNode_url() {
		return node_url;
	}
}
