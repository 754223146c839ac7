// Stand-in for RxGalleryFinal (not served): the subscriber that receives a pick result (RxBusResultSubscriber).
package cn.finalteam.rxgalleryfinal.f;

import android.util.Log;

public abstract class b_2<T> {

    /** 收到选图结果 */
    protected abstract void b(T t) throws Exception;

    /** 把结果交给 b()，异常只记日志 */
    @SuppressWarnings("unchecked")
    public final void a(Object event) {
        try {
            b((T) event);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "result subscriber failed", e);
        }
    }
}
