/*
 * Keeps is_blur, radius and sampling as strings with no defaults; a caller must parse radius and
 * sampling and handle null.
 */
package com.bririlin.browser.main.entity;

public class ConfigimageBlur {

	public String is_blur;
	public String radius;
	public String sampling;

	public String getIs_blur() {
		return is_blur;
	}

	public String getRadius() {
		return radius;
	}

	public String getSampling() {
		return sampling;
	}

	public void setIs_blur(String is_blur) {
		this.is_blur = is_blur;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setSampling(String sampling) {
		this.sampling = sampling;
	}
}
