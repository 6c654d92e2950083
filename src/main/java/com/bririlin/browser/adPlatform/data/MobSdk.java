/*
 * Holds three String identifiers, ks_id, tt_id and tx_id, as public fields with getters and
 * setters. All three start as null, and nothing checks their content.
 */
package com.bririlin.browser.adPlatform.data;

public class MobSdk {
    public String ks_id;
    public String tt_id;
    public String tx_id;

    public MobSdk() {
    }

    public String getKs_id() {
        return this.ks_id;
    }

    public String getTt_id() {
        return this.tt_id;
    }

    public String getTx_id() {
        return this.tx_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    public void setTt_id(String tt_id) {
        this.tt_id = tt_id;
    }

    public void setTx_id(String tx_id) {
        this.tx_id = tx_id;
    }
}
