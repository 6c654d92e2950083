/*
 * Tells whether a file is an APK by opening it as a zip archive and looking for the manifest
 * entry; one shared instance is created on first use.
 */
package app.installer;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * An APK is a zip archive holding AndroidManifest.xml; a partly downloaded or foreign file is not.
 */
public final class ApkValidator {

    public static volatile ApkValidator instance;

    public static ApkValidator getInstance() {
        if (null == instance) {
            synchronized (ApkValidator.class) {
                if (null == instance) {
                    instance = new ApkValidator();
                }
            }
        }
        return instance;
    }

    public boolean isValidApk(File file) {
        // Missing, directory and zero-byte files fail before any zip parsing.
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        // The archive is closed on both outcomes; a file that is not a readable zip throws
        // IOException and counts as invalid.
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            Logger.log("invalid apk-->" + file.getName());
            return false;
        }
    }
}
