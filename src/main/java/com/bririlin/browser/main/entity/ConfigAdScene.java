package com.bririlin.browser.main.entity;

/**
 * 	插屏场景控制 (no field is read by the app)
 */
public class ConfigAdScene {
}
