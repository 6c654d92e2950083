package com.bririlin.browser.application.entity;

/**
 * The config's "deblocking" block (AppConfig.deblocking); the app reads none of its fields.
 */
public class SuperDeblocking {
}
