// Stand-in backend routes for the books: the books tab (novelView), category pages (novelTypeList), details, follow
// (collect), chapters (next_chapter: 4000 for a locked chapter, 0 for a VIP chapter of a non-VIP user), the lockers
// (chapter_more status, add_video_num counting watched videos until the configured count opens the locker,
// chapter_adv unlocking one chapter; locker type "1" = cartoon, "2" = book) and the deblocking progress (guide_ad,
// counted from the user's reward-video reports "item_adv" type "1"). Data: data/books.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class BookRoutes {

    private static final String API = "/api/cartoon/";

    public static void register(ApiServer s) {
        s.route(API + "novelView", r -> {
            JsonObject data = ApiServer.data("books").getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("bannner", info(book(data, data.get("banner").getAsString())));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject();
                JsonArray novels = new JsonArray();
                for (JsonElement id : section.remove("novels").getAsJsonArray()) novels.add(info(book(data, id.getAsString())));
                section.add("novels", novels);
                list.add(section);
            }
            out.add("list", list);
            out.add("ad_item_config", data.get("ad_item_config"));
            return out;
        });
        // The books of a section, a page at a time.
        s.route(API + "novelTypeList", r -> {
            JsonObject data = ApiServer.data("books").getAsJsonObject();
            JsonArray ids = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("sections")) {
                if (e.getAsJsonObject().get("data_type").getAsString().equals(r.param("data_type"))) ids = e.getAsJsonObject().getAsJsonArray("novels");
            }
            int size = r.intParam("page_size", 18);
            int from = (Math.max(r.intParam("page", 1), 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < ids.size() && i < from + size; i++) list.add(info(book(data, ids.get(i).getAsString())));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        // Chapters past the book locker's show_num are listed only once the user's book locker is open.
        s.route(API + "detail", r -> {
            JsonObject data = ApiServer.data("books").getAsJsonObject();
            JsonObject b = book(data, r.param("novel_id"));
            String id = b.get("id").getAsString();
            JsonObject out = info(b);
            for (String k : new String[]{"novel_status", "read", "comment"}) out.add(k, b.get(k));
            out.addProperty("follow", "1".equals(s.state.get(r.user(), "book_follow_" + id)) ? "1" : "0");
            String record = s.state.get(r.user(), "book_record_" + id);
            out.addProperty("record_id", record == null ? "" : record);
            int shown = lockerOpen(s, r.user(), id, "2") ? Integer.MAX_VALUE : locker(data, "2").get("show_num").getAsInt();
            JsonArray chapters = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("chapters")) {
                if (chapters.size() >= shown) break;
                JsonObject c = e.getAsJsonObject();
                JsonObject ch = new JsonObject();
                ch.add("id", c.get("id"));
                ch.add("chapter_name", c.get("chapter_name"));
                ch.add("free", c.get("free"));
                ch.addProperty("is_read", s.state.get(r.user(), "book_read_" + c.get("id").getAsString()) != null ? "1" : "0");
                chapters.add(ch);
            }
            out.add("chapters", chapters);
            return out;
        });
        // Follow flips: a followed book is unfollowed.
        s.route(API + "collect", r -> {
            String id = book(ApiServer.data("books").getAsJsonObject(), r.param("novel_id")).get("id").getAsString();
            s.state.set(r.user(), "book_follow_" + id, "1".equals(s.state.get(r.user(), "book_follow_" + id)) ? null : "1");
            return new JsonObject();
        });
        s.route(API + "next_chapter", r -> {
            JsonObject data = ApiServer.data("books").getAsJsonObject();
            JsonObject b = book(data, r.param("novel_id"));
            String id = b.get("id").getAsString();
            JsonArray chapters = b.getAsJsonArray("chapters");
            for (int i = 0; i < chapters.size(); i++) {
                JsonObject c = chapters.get(i).getAsJsonObject();
                String chapterId = c.get("id").getAsString();
                if (!chapterId.equals(r.param("chapter_id"))) continue;
                if (c.has("vip") && !Boolean.TRUE.equals(s.state.get(r.user(), "vip"))) {
                    throw new ApiServer.Fail(0, "VIP章节");
                }
                if (!"1".equals(c.get("free").getAsString()) && !lockerOpen(s, r.user(), id, "2")
                        && s.state.get(r.user(), "chapter_open_2_" + chapterId) == null) {
                    throw new ApiServer.Fail(4000, "章节未解锁");
                }
                s.state.set(r.user(), "book_read_" + chapterId, "1");
                s.state.set(r.user(), "book_record_" + id, chapterId);
                JsonObject out = new JsonObject();
                out.add("content", c.get("content"));
                out.addProperty("now_chapter_id", chapterId);
                out.add("current_chapter_title", c.get("chapter_name"));
                JsonObject next = i + 1 < chapters.size() ? chapters.get(i + 1).getAsJsonObject() : null;
                out.addProperty("next_chapter_id", next == null ? "" : next.get("id").getAsString());
                out.addProperty("next_chapter_title", next == null ? "" : next.get("chapter_name").getAsString());
                return out;
            }
            throw new ApiServer.Fail(-2, "章节不存在");
        });
        // The locker status of a whole book ("2") or cartoon ("1").
        s.route(API + "chapter_more", r -> {
            String id = r.param("novel_id", "");
            String type = r.param("type", "2");
            JsonObject out = new JsonObject();
            out.addProperty("numCode", lockerOpen(s, r.user(), id, type) ? "1" : "0");
            out.addProperty("num", s.state.count(r.user(), "locker_" + type + "_" + id));
            out.addProperty("configNum", locker(ApiServer.data("books").getAsJsonObject(), type).get("config_num").getAsInt());
            return out;
        });
        // One more watched video for the locker; it opens at the configured count.
        s.route(API + "add_video_num", r -> {
            String id = r.param("novel_id", "");
            if (id.isEmpty()) throw new ApiServer.Fail(-2, "缺少参数");
            if (!lockerOpen(s, r.user(), id, r.param("type", "2"))) s.state.incr(r.user(), "locker_" + r.param("type", "2") + "_" + id);
            return new JsonObject();
        });
        // One chapter unlocked by a watched video.
        s.route(API + "chapter_adv", r -> {
            String chapterId = r.param("chapter_id", "");
            if (chapterId.isEmpty()) throw new ApiServer.Fail(-2, "缺少参数");
            s.state.set(r.user(), "chapter_open_" + r.param("type", "2") + "_" + chapterId, "1");
            return new JsonObject();
        });
        // Progress towards the recommended book: the user's watched reward videos over the configured count.
        s.route("/api/user/guide_ad", r -> {
            int watched = 0;
            for (String line : s.log(API + "item_adv")) {
                Map<?, ?> p = new Gson().fromJson(line, Map.class);
                if ("1".equals(p.get("type")) && r.user().equals(p.containsKey("userid") ? p.get("userid") : p.get("imeil"))) watched++;
            }
            int needed = ApiServer.data("books").getAsJsonObject().get("deblocking_num").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("look_num", String.valueOf(watched));
            out.addProperty("progress", String.valueOf(Math.min(1.0, (double) watched / needed)));
            out.addProperty("coin", "0");
            return out;
        });
    }

    /** Whether the user's locker of that book (type "2") or cartoon (type "1") is open. */
    public static boolean lockerOpen(ApiServer s, String user, String id, String type) {
        return s.state.count(user, "locker_" + type + "_" + id)
                >= locker(ApiServer.data("books").getAsJsonObject(), type).get("config_num").getAsInt();
    }

    private static JsonObject locker(JsonObject data, String type) {
        JsonObject l = data.getAsJsonObject("lockers").getAsJsonObject(type);
        if (l == null) throw new ApiServer.Fail(-2, "未知类型");
        return l;
    }

    private static JsonObject book(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiServer.Fail(-2, "书籍不存在");
    }

    /** The list form of a book. */
    private static JsonObject info(JsonObject b) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "title", "cover", "intro", "author", "category"}) out.add(k, b.get(k));
        return out;
    }
}
