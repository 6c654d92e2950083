// Stand-in backend routes of the apps page: the app list of a home tab (softList, paged; paging past the last
// batch starts again at the first, as "change batch" does) and the recommended apps (recommend). Data:
// data/apps.json; the APK files themselves are served under /apk/ by CoreRoutes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AppRoutes {

    private static final String API = "/api/cartoon/";

    public static void register(ApiServer s) {
        s.route(API + "softList", r -> {
            String target = r.param("target_id");
            if (target == null || target.isEmpty()) throw new ApiServer.Fail(0, "缺少target_id");
            int page = Math.max(1, r.intParam("page", 1));
            int size = Math.max(1, r.intParam("page_size", 10));
            JsonArray apps = new JsonArray();
            for (JsonElement e : ApiServer.data("apps").getAsJsonArray()) {
                if (target.equals(e.getAsJsonObject().get("target_id").getAsString())) apps.add(e);
            }
            JsonArray batch = new JsonArray();
            if (apps.size() == 0) return batch;
            int batches = (apps.size() + size - 1) / size;
            int from = ((page - 1) % batches) * size;
            for (int i = from; i < Math.min(from + size, apps.size()); i++) batch.add(apps.get(i));
            return batch;
        });
        s.route(API + "recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ApiServer.data("apps").getAsJsonArray()) {
                JsonObject app = e.getAsJsonObject();
                if ("1".equals(app.get("recommend").getAsString())) list.add(app);
            }
            return list;
        });
    }
}
