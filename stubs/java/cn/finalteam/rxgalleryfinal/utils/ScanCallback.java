// Stand-in for RxGalleryFinal (not served): the media-scanner callback (ScanCallback).
package cn.finalteam.rxgalleryfinal.utils;

public interface ScanCallback {
    /** 扫描完成，paths 为扫描到的文件 */
    void onScanCompleted(String[] paths);
}
