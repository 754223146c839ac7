// Stand-in for RxGalleryFinal (not served): the single-pick result event (ImageRadioResultEvent).
package cn.finalteam.rxgalleryfinal.f.a;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class c_2 {
    /** 选中的图片 */
    public final List<MediaBean> a;

    public c_2(List<MediaBean> a) {
        this.a = a;
    }
}
