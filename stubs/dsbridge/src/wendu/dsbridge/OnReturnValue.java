// Stand-in for wendu.dsbridge.OnReturnValue of DSBridge (not served by any registry): receives, on
// the main thread, what the page's handler returned to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
