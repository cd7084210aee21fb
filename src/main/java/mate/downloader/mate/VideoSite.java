/*
 * Video hosts and their domains; DailymotionExtractor builds its API host check from DAILYMOTION's
 * domain.
 */
package mate.downloader.mate;

public enum VideoSite {
    DAILYMOTION("dailymotion.com"),
    VIMEO("vimeo.com");

    private String domain;

    VideoSite(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
  
}
