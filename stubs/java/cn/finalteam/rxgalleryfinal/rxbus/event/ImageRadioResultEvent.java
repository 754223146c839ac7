// Stand-in for RxGalleryFinal (not served): the single-pick result event (ImageRadioResultEvent).
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class ImageRadioResultEvent {
    /** 选中的图片 */
    public final List<MediaBean> result;

    public ImageRadioResultEvent(List<MediaBean> result) {
        this.result = result;
    }
}
