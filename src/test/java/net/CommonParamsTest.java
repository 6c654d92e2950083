/*
 * Checks CommonParams.getCommonParams. Without manifest meta-data, site_id and soft_id take fixed
 * defaults, and device_id and imeil both carry the device id. With meta-data installed through
 * Robolectric's package manager shadow, the ids come from it, and an entry with no value, such as
 * node_id, is left out of the map.
 */
package net;

import android.os.Bundle;

import com.bririlin.browser.BookApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.data.device.DeviceInfo;
import app.net.CommonParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsTest {

    @Test
    public void defaultsWithoutApkConfig() {
        Map<String, String> p = CommonParams.getInstance().getCommonParams();

        assertEquals(DeviceInfo.getInstance().getDeviceId(), p.get("device_id"));
        assertEquals(DeviceInfo.getInstance().getDeviceId(), p.get("imeil"));
        assertEquals("yx0012", p.get("site_id"));
        assertEquals("10000", p.get("soft_id"));
    }

    @Test
    public void idsFromApkConfigAndNoEmptyOnes() {
        BookApplication app = BookApplication.getInstance();
        Bundle meta = new Bundle();
        meta.putString("site_id", "s77");
        meta.putString("soft_id", "905");
        // The meta-data bundle is replaced on the shadow's package info, the place the app's
        // manifest meta-data is read from, so getCommonParams sees these values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        Map<String, String> p = CommonParams.getInstance().getCommonParams();

        assertEquals("s77", p.get("site_id"));
        assertEquals("905", p.get("soft_id"));
        // node_id has no value in the bundle, so it must be absent rather than present as an empty
        // string.
        assertFalse(p.containsKey("node_id"));
    }
}
