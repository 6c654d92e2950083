/*
 * Wraps one string, stop_num, which is null until set.
 */
package com.bririlin.browser.main.entity;

public class VipNumConfig {

	public String stop_num;

	public String getStop_num() {
		return stop_num;
	}

	public void setStop_num(String stop_num) {
		this.stop_num = stop_num;
	}
}
