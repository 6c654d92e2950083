/*
 * Lazily created singleton that builds endpoint URLs on demand. Most getters join ApiConfig's
 * current base URL, the pathPrefix segment and one endpoint field, so a change to the base URL or
 * to any public field shows up in the next call. The UV URL is a fixed absolute address, and the
 * guide-ad URL skips pathPrefix.
 */
package app.net;

public class ApiUrls {

    // ===== 基础路径 =====
    public String pathPrefix = "cartoon/";

    // ===== 接口路径段 =====
    public String configEndpoint = "get_config";
    /**
     * Each endpoint field holds only the final path segment, which is appended directly after
     * pathPrefix. A value starting with a slash would therefore produce a double slash in the URL.
     */
    public String guestLoginEndpoint = "guest_login";
    public String userInfoEndpoint = "get_user_info";

    /**
     * Ad endpoints resolve under the same cartoon/ prefix as content endpoints, unlike the guide
     * ad, which sits under user/.
     */
    public String itemAdvEndpoint = "item_adv";

    public String recommendEndpoint = "recommend";
    public String recommendListEndpoint = "recommendList";
    public String softListEndpoint = "softList";

    public String novelViewEndpoint = "novelView";
    public String novelTypeListEndpoint = "novelTypeList";
    public String detailEndpoint = "detail";
    public String collectEndpoint = "collect";
    public String nextChapterEndpoint = "next_chapter";
    public String addRecordEndpoint = "addRecord";

    public String cartoonIndexEndpoint = "cartoon_index";
    public String cartoonListEndpoint  = "cartoon_list";
    public String cartoonDetailEndpoint = "cartoon_detail";
    public String cartoonChapterEndpoint= "cartoon_chapter";
    public String turnPageEndpoint     = "turn_page";

    public String cartoonFollowEndpoint = "cartoon_follow";
    public String cartoonUpEndpoint    = "cartoon_up";
    public String cartoonLikeEndpoint  = "cartoon_like";

    public String chapterMoreEndpoint  = "chapter_more";
    public String addVideoNumEndpoint = "add_video_num";

    public String chapterAdvEndpoint   = "chapter_adv";

    public static volatile ApiUrls instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * ApiUrls.
     */
    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }

    // ===== 接口完整路径 =====
    public String getConfigUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + configEndpoint;
    }

    public String getGuestLoginUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + guestLoginEndpoint;
    }

    public String getUserInfoUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + userInfoEndpoint;
    }

    /**
     * Absolute and fixed, so it is unaffected by ApiConfig's base URL or by pathPrefix.
     */
    public String getUvUrl() {
        return "http://novels.example/uv.json";
    }
    public String getItemAdvUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + itemAdvEndpoint;
    }

    public String getGuideAdUrl() {
        return ApiConfig.getInstance().getBaseUrl() + "user/guide_ad";
    }

    public String getRecommendUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + recommendEndpoint;
    }

    public String getRecommendListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + recommendListEndpoint;
    }

    public String getSoftListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + softListEndpoint;
    }

    public String getNovelViewUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + novelViewEndpoint;
    }

    public String getNovelTypeListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + novelTypeListEndpoint;
    }

    public String getDetailUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + detailEndpoint;
    }

    public String getCollectUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + collectEndpoint;
    }

    public String getNextChapterUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + nextChapterEndpoint;
    }

    public String getAddRecordUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + addRecordEndpoint;
    }

    public String getCartoonIndexUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonIndexEndpoint;
    }

    public String getCartoonListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonListEndpoint;
    }

    public String getCartoonDetailUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonDetailEndpoint;
    }

    public String getCartoonChapterUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonChapterEndpoint;
    }

    public String getTurnPageUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + turnPageEndpoint;
    }

    public String getCartoonFollowUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonFollowEndpoint;
    }

    public String getCartoonUpUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonUpEndpoint;
    }

    public String getCartoonLikeUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + cartoonLikeEndpoint;
    }

    public String getChapterMoreUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + chapterMoreEndpoint;
    }

    public String getChapterAdvUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + chapterAdvEndpoint;
    }

    public String getAddVideoNumUrl() {
        return ApiConfig.getInstance().getBaseUrl() + pathPrefix + addVideoNumEndpoint;
    }

}
