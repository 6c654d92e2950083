/*
 * Groups ad entries into six lists of PostConfig, one for each field. Each list starts as null and
 * is replaced as a whole. A setter stores the caller's list reference, and the getter returns that
 * same reference, so a change made through either one is seen by the other. Nothing here
 * synchronizes access, so any instance shared between threads needs outside locking.
 */
package com.bririlin.browser.adPlatform.data;

import java.util.List;

/**
 * 广告配置类
 */
public class AdvPostConfig {
  /**
   * A list that was never set stays null, not empty. A caller has to check for null before
   * iterating or calling size().
   */
  public List<PostConfig> ad_banner;
  public List<PostConfig> ad_full;
  public List<PostConfig> ad_insert;
  public List<PostConfig> ad_reward;
  public List<PostConfig> ad_splash;
  public List<PostConfig> ad_stream;

  public AdvPostConfig() {
  }

  public List<PostConfig> getAd_banner() {
    return this.ad_banner;
  }

  public List<PostConfig> getAd_full() {
    return this.ad_full;
  }

  public List<PostConfig> getAd_insert() {
    return this.ad_insert;
  }

  public List<PostConfig> getAd_reward() {
    return this.ad_reward;
  }

  public List<PostConfig> getAd_splash() {
    return this.ad_splash;
  }

  public List<PostConfig> getAd_stream() {
    return this.ad_stream;
  }

  /**
   * The list is assigned by reference. Later changes to the passed list show up through
   * getAd_banner, and the same holds for the other five setters.
   */
  public void setAd_banner(List<PostConfig> ad_banner) {
    this.ad_banner = ad_banner;
  }

  public void setAd_full(List<PostConfig> ad_full) {
    this.ad_full = ad_full;
  }

  public void setAd_insert(List<PostConfig> ad_insert) {
    this.ad_insert = ad_insert;
  }

  public void setAd_reward(List<PostConfig> ad_reward) {
    this.ad_reward = ad_reward;
  }

  public void setAd_splash(List<PostConfig> ad_splash) {
    this.ad_splash = ad_splash;
  }

  public void setAd_stream(List<PostConfig> ad_stream) {
    this.ad_stream = ad_stream;
  }
}
