// Stand-in for RxGalleryFinal (not served): the media-scanner callback (ScanCallback).
package cn.finalteam.rxgalleryfinal.h.f;

public interface b_2 {
    /** 扫描完成，paths 为扫描到的文件 */
    void a(String[] paths);
}
