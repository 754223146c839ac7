// Stand-in for RxGalleryFinal (not served): one picture on the device, under the field names the code uses.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    /** 媒体库 id */
    public long c;
    /** 原图路径 */
    public String e;
    /** 所在相册 id */
    public String o;
}
