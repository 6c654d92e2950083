/*
 * Plain data holder for one app's details: every field is a public string, and each setter only
 * assigns its field, so the object can be filled through either.
 */
package app.sdk.core.common;

/**
 * An app's info as the app host serves it (www.apphost.example/app/<package>.json), read by AppInfoApi.
 */
public class AppInfo {

    /**
     * No value is parsed, trimmed or checked here; a field never set stays null, and readers must
     * handle that for every field.
     */
    public String packageName;
    public String path;
    public String icon;
    public String cover;
    public String coverNight;
    public String media;
    public String name;
    public String rating;
    public String describe;
    public String download;
    public String open;
    public String background;
    public String city;
    public String time;
    public String server;
    public String tag;
    public String night;
    public String scale;
    public String style;

    /**
     * The setters return nothing, so they cannot be chained, and a null or empty string is stored
     * exactly as given.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverNight(String coverNight) {
        this.coverNight = coverNight;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
