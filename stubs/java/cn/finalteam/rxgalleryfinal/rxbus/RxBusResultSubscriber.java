// Stand-in for RxGalleryFinal (not served): the subscriber that receives a pick result (RxBusResultSubscriber).
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultSubscriber<T> {

    /** 收到选图结果 */
    protected abstract void onEvent(T t) throws Exception;

    /** 把结果交给 onEvent()，异常只记日志 */
    @SuppressWarnings("unchecked")
    public final void deliver(Object event) {
        try {
            onEvent((T) event);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "result subscriber failed", e);
        }
    }
}
