// Stand-in for RxGalleryFinal (not served): the image loader types; b is Glide.
package cn.finalteam.rxgalleryfinal.c;

public enum e {
    b
}
