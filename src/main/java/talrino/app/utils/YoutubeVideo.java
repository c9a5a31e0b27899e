/*
 * A mutable holder for a video's name, URL and thumbnail, filled either by the three-argument
 * constructor or through setters after the empty constructor.
 */
package talrino.app.utils;

public class YoutubeVideo {
    String name;
    String VidUrl;
    String thumb;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Parameters come in the order name, URL, thumb.
     */
    public YoutubeVideo(String name, String VidUrl, String thumb) {
        this.name = name;
        this.thumb = thumb;
        this.VidUrl = VidUrl;
    }
    /**
     * Leaves all three fields null until their setters run.
     */
    public YoutubeVideo(){

    }

    public String getVidUrl() {
        return VidUrl;
    }

    public void setVidUrl(String vidUrl) {
        VidUrl = vidUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
