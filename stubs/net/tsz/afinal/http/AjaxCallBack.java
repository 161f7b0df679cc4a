// A small replacement for afinal's AjaxCallBack: the callbacks of a FinalHttp download, called on
// the main thread; all no-ops here.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    /** count = total bytes (-1 when unknown), current = bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
