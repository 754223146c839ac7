// Stand-in for RxGalleryFinal (not served): one picture on the device.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    /** 媒体库 id */
    public long id;
    /** 原图路径 */
    public String originalPath;
    /** 所在相册 id */
    public String bucketId;
}
