/*
 * Describes one task with three strings, config_num, jump_url and task_type; config_num is text,
 * so numeric use needs parsing, and all three start null.
 */
package com.bririlin.browser.main.entity;

public class ConfigTaskType {

	public String config_num;
	public String jump_url;
	public String task_type;


	public String getConfig_num() {
		return config_num;
	}

	public String getJump_url() {
		return jump_url;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setConfig_num(String config_num) {
		this.config_num = config_num;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}
}
