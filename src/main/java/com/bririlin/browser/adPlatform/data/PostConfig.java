/*
 * Describes one ad entry as seven public String fields, and it is the element type of every list
 * in AdvPostConfig. Fields such as prob, show_index and delayed_second hold text and are never
 * parsed here. Any caller that needs a number must parse the value and handle bad or missing input
 * itself.
 */
package com.bririlin.browser.adPlatform.data;

/**
 * 广告设置类
 */
public class PostConfig {
  public String ad_code;
  public String ad_source;
  public String ad_type;
  /**
   * delayed_second is the only field with a default. Integer.parseInt("0") gives 0, while the
   * other fields start as null and would make that same call throw.
   */
  public String delayed_second = "0";
  public String is_click;
  /**
   * prob has no default. A reader that parses it must handle null as well as malformed text such
   * as an empty string.
   */
  public String prob;
  public String show_index;

  public PostConfig() {
  }

  public String getAd_code() {
    return this.ad_code;
  }

  public String getAd_source() {
    return this.ad_source;
  }

  public String getAd_type() {
    return this.ad_type;
  }

  public String getDelayed_second() {
    return this.delayed_second;
  }

  public String getIs_click() {
    return this.is_click;
  }

  public String getProb() {
    return this.prob;
  }

  public String getShow_index() {
    return this.show_index;
  }

  public void setAd_code(String ad_code) {
    this.ad_code = ad_code;
  }

  public void setAd_source(String ad_source) {
    this.ad_source = ad_source;
  }

  public void setAd_type(String ad_type) {
    this.ad_type = ad_type;
  }

  /**
   * Accepts any String, including null, which replaces the "0" default.
   */
  public void setDelayed_second(String delayed_second) {
    this.delayed_second = delayed_second;
  }

  public void setIs_click(String is_click) {
    this.is_click = is_click;
  }

  public void setProb(String prob) {
    this.prob = prob;
  }

  public void setShow_index(String show_index) {
    this.show_index = show_index;
  }
}
