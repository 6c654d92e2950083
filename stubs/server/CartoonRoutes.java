// Stand-in backend routes for the cartoons: the home sections, lists, details, chapters (page images are
// http://novels.example/img/<name>.png, drawn by CoreRoutes), follow and like. Data: data/cartoons.json.
// The locker calls (locker type "1" = a whole cartoon) are BookRoutes'; a locked chapter answers 4000 until
// the user's cartoon locker is open.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CartoonRoutes {

    private static final String API = "/api/cartoon/";
    private static final String IMG = "http://novels.example/img/";

    public static void register(ApiServer s) {
        s.route(API + "cartoon_index", r -> {
            JsonObject data = ApiServer.data("cartoons").getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("banner", info(find(data, data.get("banner").getAsString())));
            JsonArray list = new JsonArray();
            int size = r.intParam("page_size", 6);
            for (JsonElement e : data.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject();
                JsonArray cartoons = new JsonArray();
                for (JsonElement id : section.remove("cartoons").getAsJsonArray()) {
                    if (cartoons.size() < size) cartoons.add(info(find(data, id.getAsString())));
                }
                section.add("cartoons", cartoons);
                list.add(section);
            }
            out.add("list", list);
            out.add("ad_item_config", data.get("ad_item_config"));
            return out;
        });
        s.route(API + "cartoon_list", r -> {
            JsonArray all = ApiServer.data("cartoons").getAsJsonObject().getAsJsonArray("cartoons");
            int size = r.intParam("page_size", 18);
            int from = (Math.max(r.intParam("page", 1), 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) list.add(info(all.get(i).getAsJsonObject()));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        // With a book_id: the user likes that cartoon. Without: the cartoons of a scene, most liked first.
        s.route(API + "cartoon_like", r -> {
            String bookId = r.param("book_id");
            if (bookId == null) {
                JsonArray all = ApiServer.data("cartoons").getAsJsonObject().getAsJsonArray("cartoons");
                java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
                for (JsonElement e : all) sorted.add(e.getAsJsonObject());
                sorted.sort((a, b) -> s.state.count("", "likes_" + b.get("id").getAsString()) - s.state.count("", "likes_" + a.get("id").getAsString()));
                JsonArray list = new JsonArray();
                for (JsonObject c : sorted) list.add(info(c));
                JsonObject out = new JsonObject();
                out.add("list", list);
                return out;
            }
            cartoon(bookId);
            if (s.state.get(r.user(), "like_" + bookId) == null) {
                s.state.set(r.user(), "like_" + bookId, "1");
                s.state.incr("", "likes_" + bookId);
            }
            return new JsonObject();
        });
        // Follow flips: a followed cartoon is unfollowed.
        s.route(API + "cartoon_follow", r -> {
            String bookId = r.param("book_id");
            cartoon(bookId);
            s.state.set(r.user(), "follow_" + bookId, "1".equals(s.state.get(r.user(), "follow_" + bookId)) ? null : "1");
            return new JsonObject();
        });
        s.route(API + "cartoon_detail", r -> {
            JsonObject c = cartoon(r.param("book_id"));
            String id = c.get("id").getAsString();
            JsonObject out = info(c);
            for (String k : new String[]{"author", "intro", "novel_status", "read"}) out.add(k, c.get(k));
            out.addProperty("follow", "1".equals(s.state.get(r.user(), "follow_" + id)) ? "1" : "0");
            JsonArray chapters = new JsonArray();
            for (int i = 0; i < c.getAsJsonArray("chapters").size(); i++) {
                JsonObject ch = new JsonObject();
                String chapterId = id + "_" + (i + 1);
                ch.addProperty("id", chapterId);
                ch.addProperty("chapter_name", c.getAsJsonArray("chapters").get(i).getAsString());
                ch.addProperty("free", i < c.get("free").getAsInt() ? "1" : "0");
                ch.addProperty("is_read", s.state.get(r.user(), "read_" + chapterId) != null ? "1" : "0");
                chapters.add(ch);
            }
            out.add("chapters", chapters);
            String record = s.state.get(r.user(), "record_" + id);
            out.addProperty("record_id", record != null ? record : chapters.get(0).getAsJsonObject().get("id").getAsString());
            JsonArray category = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("category")) {
                JsonObject o = new JsonObject();
                o.add("title", t);
                category.add(o);
            }
            out.add("category", category);
            out.add("comment", new JsonArray());
            return out;
        });
        s.route(API + "cartoon_chapter", r -> chapter(s, r));
        s.route(API + "turn_page", r -> chapter(s, r));
    }

    /** A chapter's page images; a chapter past the free ones answers 4000 while the cartoon is locked. */
    private static JsonObject chapter(ApiServer s, ApiServer.Req r) {
        JsonObject c = cartoon(r.param("book_id"));
        String id = c.get("id").getAsString();
        String chapterId = r.param("chapter_id", "");
        int n;
        try {
            n = Integer.parseInt(chapterId.substring(id.length() + 1));
        } catch (RuntimeException e) {
            throw new ApiServer.Fail(-2, "chapter not found");
        }
        if (!chapterId.startsWith(id + "_") || n < 1 || n > c.getAsJsonArray("chapters").size()) {
            throw new ApiServer.Fail(-2, "chapter not found");
        }
        if (n > c.get("free").getAsInt() && !BookRoutes.lockerOpen(s, r.user(), id, "1")) {
            throw new ApiServer.Fail(4000, "chapter locked");
        }
        s.state.set(r.user(), "read_" + chapterId, "1");
        s.state.set(r.user(), "record_" + id, chapterId);
        JsonArray list = new JsonArray();
        for (int p = 1; p <= c.get("pages").getAsInt(); p++) {
            JsonObject img = new JsonObject();
            img.addProperty("url", IMG + chapterId + "_" + p + ".png");
            img.addProperty("width", 360);
            img.addProperty("height", 480);
            list.add(img);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static JsonObject cartoon(String id) {
        JsonObject c = find(ApiServer.data("cartoons").getAsJsonObject(), id);
        if (c == null) throw new ApiServer.Fail(-2, "cartoon not found");
        return c;
    }

    private static JsonObject find(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("cartoons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The list form of a cartoon (CartoonInfo). */
    private static JsonObject info(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title"}) o.add(k, c.get(k));
        o.addProperty("cover", IMG + "cartoon_" + c.get("id").getAsString() + ".png");
        return o;
    }
}
