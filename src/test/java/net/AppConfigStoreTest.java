/*
 * Checks that AppConfigStore round-trips an AppConfig. Before anything is saved, loadConfig gives
 * a config with no main_content. After saveConfig, the loaded config's Gson JSON must equal the
 * saved one's. The comparison is polled, so a save that completes later still passes.
 */
package net;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.main.entity.AppConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfigStore;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppConfigStoreTest {

    @Test
    public void savedConfigLoadsBackTheSame() {
        AppConfigStore store = AppConfigStore.getInstance();
        assertNull(store.loadConfig(BookApplication.getInstance()).getMain_content());

        AppConfig config = new Gson().fromJson(ApiServer.data("config"), AppConfig.class);
        // The JSON form is taken before saving and is the value the loaded config is compared
        // against.
        String json = new Gson().toJson(config);
        store.saveConfig(BookApplication.getInstance(), config);

        // Polls for up to 5000 ms, reloading each turn until the two JSON strings match.
        TestSupport.idleUntil(() -> json.equals(new Gson().toJson(store.loadConfig(BookApplication.getInstance()))), 5000);
    }
}
