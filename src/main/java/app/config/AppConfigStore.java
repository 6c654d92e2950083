/*
 * Persists an AppConfig as JSON in "json/app_config.json" under the app's external cache
 * directory. loadConfig reads and parses the file synchronously with Gson. On a null context, an
 * empty file or any read or parse error, it returns a fresh AppConfig instead. saveConfig
 * serializes on the caller's thread and then hands the write to a new ConfigWriter thread. Both
 * methods build the same path, so a changed location must be changed in both.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririlin.browser.main.entity.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/***
 * 常用配置存储
 */
public class AppConfigStore {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed store.
     */
    public static volatile AppConfigStore instance;

    public static AppConfigStore getInstance() {
        if (instance == null) {
            synchronized (AppConfigStore.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new AppConfigStore();
                }
            }
        }
        return instance;
    }


    public AppConfig loadConfig(Context context) {
        if (context == null) {
            return new AppConfig();
        }
        String path = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        StringBuffer buffer = new StringBuffer();
        try {
            FileInputStream input = new FileInputStream(path);
            InputStreamReader streamReader = new InputStreamReader(input, "UTF-8");
            BufferedReader streamReaderBuffer = new BufferedReader(streamReader);

            String line;
            // readLine drops line terminators, so the lines are joined with no separators; JSON
            // still parses because line breaks are only whitespace between tokens.
            while ((line = streamReaderBuffer.readLine()) != null) {
                buffer.append(line);
            }
            input.close();
            streamReader.close();
            streamReaderBuffer.close();
            String json = buffer.toString();
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, new TypeToken<AppConfig>() {
                }.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached for a missing file, an empty file or any caught failure.
        return new AppConfig();
    }

    public void saveConfig(Context context, AppConfig appConfig) {
        if (null == context || null == appConfig)
            return;
        String path = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        String parentPath = context.getExternalCacheDir().getAbsolutePath() + "/json/";
        try {
            File parent = new File(parentPath);
            if (!parent.exists()) {
                // The result of mkdirs is ignored; if the directory is still missing,
                // createNewFile in ConfigWriter throws and that failure is caught and printed
                // there.
                parent.mkdirs();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs in finally so the write is attempted even if creating the directory threw. The
            // JSON is built before the thread starts, so later changes to appConfig do not reach
            // this write.
            new ConfigWriter(path, new Gson().toJson(appConfig)).start();
        }
    }


    public class ConfigWriter extends Thread {
        public String path;

        public String content;

        public ConfigWriter(String path, String content) {
            this.path = path;
            this.content = content;
        }

        @Override
        public void run() {
            super.run();
            if (TextUtils.isEmpty(content))
                return;
            BufferedWriter writer = null;
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Passing false truncates the file, so a shorter new JSON leaves no tail of an
                // older, longer one.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
                writer.write(content);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Closing flushes the BufferedWriter; without it the content could stay in the
                // buffer and never reach the file.
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        }
    }

}
