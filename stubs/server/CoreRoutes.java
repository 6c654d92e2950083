// Stand-in backend routes for the app's core calls: config, guest login, user info, ad/uv reports, app info (encrypted),
// IP location, cover images (small plain PNGs drawn here) and APK files (made by aapt).
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

public final class CoreRoutes {

    private static final String API = "/api/cartoon/";
    private static final AtomicInteger NEXT_USER = new AtomicInteger(100000);

    public static void register(ApiServer s) {
        s.route(API + "get_config", r -> ApiServer.data("config"));
        s.route(API + "guest_login", r -> {
            String device = r.param("imeil", r.param("device_id", ""));
            if (device.isEmpty()) throw new ApiServer.Fail(0, "缺少设备号");
            String userid = s.state.get(device, "userid");
            if (userid == null) {
                userid = String.valueOf(NEXT_USER.incrementAndGet());
                s.state.set(device, "userid", userid);
            }
            return user(s, userid);
        });
        s.route(API + "get_user_info", r -> {
            String userid = r.param("userid");
            if (userid == null || userid.isEmpty()) throw new ApiServer.Fail(3001, "用户不存在");
            return user(s, userid);
        });
        // reports: the parameters are kept in the server log (item_adv: the user's events, "1" a watched reward video)
        s.route(API + "item_adv", r -> null);
        s.route("/pmuplogs.json", r -> null);
        s.route("/uv.json", r -> null);
        // app info: the whole envelope encrypted with the app's private key (RsaUtil decrypts it)
        s.route("/app/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            String pkg = name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
            for (com.google.gson.JsonElement e : ApiServer.data("appinfo").getAsJsonArray()) {
                JsonObject app = e.getAsJsonObject();
                if (pkg.equals(app.get("package_name").getAsString())) return encrypted(ApiServer.envelope(1, "ok", app));
            }
            return encrypted(ApiServer.envelope(0, "应用不存在", null));
        });
        s.route("/ipquery", r -> new ApiServer.Raw(200, "application/javascript; charset=GBK",
                "var lo=\"北京市\", lc=\"北京市\";\nvar localAddress={city:\"北京市\", province:\"北京市\"}"
                        .getBytes(Charset.forName("GBK"))));
        s.route("/img/", r -> new ApiServer.Raw(200, "image/png", png(r.path)));
        s.route("/apk/", r -> new ApiServer.Raw(200, "application/vnd.android.package-archive", apk(r.path)));
    }

    /** The private half of the app's RSA key pair (PKCS#8, Base64), made once for this stand-in; RsaUtil holds the public half. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALRfTbB+bbTTcZaxnsGvqsaNHrL/KF7bChyeAfYulvBQ/RKSIrCw14tarZfSz1MKVatIaKu027W6L59/f2Wz6Jse4o5dx8JGFVJnnhxzqVYol8kUclp86KmCW5VzcKu/7f4Ys+Iyhj2v8aUBvj36etx4ilBR7990tcPlbnwFYYhXAgMBAAECgYBouvGcKjy/AwrwSd/5bGuHcAdEPZ2OPjbH2QMgk3q2vP/E2a9k0rnEw3kKL7CL8fM+SgPkt1XfVeUzAk/RmL3U4b111xtMmZalvjgU3x4XjdkIQwSS6pFjLKlSpWMbqQ5yPOAQ9zQVf7bP5fkESRmHwSqo/l1IHGRt/ba2b1A3KQJBAOfcWzo9IaAaQ5SEVVOjC94oRtAhc50f4aJbGj0QnvSTSDeflUv8yRX5qg0jy+rTR0JBhhx4YzNm2Q9p+oonL/sCQQDHJqfllKdGkfkHTpS/oIawt0bSnA+8XLglWF3jrRshJGXQRaW6ZBmS1CjAMLOc28aFBsWxzvrA85G+SP2Fpq5VAkABufpT7LCbaJaoPHQGM2ibNuGQGy+pM9uSQetoGP+WAqK/B0ktT6yPpVRG1MVn8jrNm39MJvlWIKXtH3TmInSRAkEAu+U72b70R//njj5U16vUCJ0TJBh8PELattl11B76Dr3xlZxwrbhN7JthS1tny2IMHmxyT72yFiR4aKkjEVte9QJBAKtZM5AYqe7tb3r3/z0yzyynYaZDxRHMiQVDqD+rG6vJFl8vkBnvodNz7rmTNz7G7//pBr0dd3cCbmqYsOe4J9U=";

    /** The reply's body encrypted with the private key in blocks (PKCS#1 padding), sent as Base64 text. */
    static ApiServer.Raw encrypted(ApiServer.Raw reply) throws Exception {
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = key.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < reply.body.length; i += block) {
            out.write(cipher.doFinal(reply.body, i, Math.min(block, reply.body.length - i)));
        }
        return new ApiServer.Raw(200, "text/plain", Base64.getEncoder().encode(out.toByteArray()));
    }

    private static JsonObject user(ApiServer s, String userid) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", userid);
        u.addProperty("nickname", "游客" + userid);
        u.addProperty("avatar", "http://novels.example/img/avatar_" + userid + ".png");
        // never VIP unless a test's own call set it: state.set(userid, "vip", true)
        u.addProperty("is_vip", Boolean.TRUE.equals(s.state.get(userid, "vip")) ? "1" : "0");
        return u;
    }

    /** A 16x16 PNG of one solid colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** A minimal package that aapt makes: a manifest naming the file's package (its name less ".apk"), version code 1. */
    static byte[] apk(String path) throws IOException, InterruptedException {
        String pkg = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.apk$", "");
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File apk = new File(dir, pkg + ".apk");
        try {
            Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + pkg + "\" android:versionCode=\"1\"/>").getBytes(StandardCharsets.UTF_8));
            Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                    "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).redirectErrorStream(true).start();
            String output = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) throw new IOException("aapt: " + output);
            return Files.readAllBytes(apk.toPath());
        } finally {
            apk.delete();
            manifest.delete();
            dir.delete();
        }
    }
}
