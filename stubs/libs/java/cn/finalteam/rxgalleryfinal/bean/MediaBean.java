// Stand-in for the image picker's cn.finalteam.rxgalleryfinal.bean.MediaBean: one picked image.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The image file's absolute path. */
    public String getOriginalPath() {
        return originalPath;
    }
}
