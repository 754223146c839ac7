// Stand-in for RxGalleryFinal (not served): the image loader types.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
