// Stand-in for wendu.dsbridge.DWebView of DSBridge (not served by any registry): a WebView with a
// two-way bridge between Java objects and the page.
//
// Page -> Java: one @JavascriptInterface object is registered under the name "_dsbridge"
// (BRIDGE_NAME). The page calls _dsbridge.call("namespace.method", argJson) - or just "method" for
// objects added with a null/empty namespace - and gets back the method's result as JSON text. The
// method must be a public @JavascriptInterface method of an object given to addJavascriptObject,
// taking one Object: the parsed argJson (a String, Number, Boolean, org.json JSONObject/JSONArray, or
// null).
//
// Java -> page: callHandler("name", args, onReturnValue) evaluates window._dsbridgeHandlers["name"]
// (a function the page puts there) with the args, and hands its return value, parsed from JSON, to
// onReturnValue on the main thread (null when the page has no such handler).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "_dsbridge";

    /** Global object of the page that holds the handlers callHandler may call. */
    public static final String PAGE_HANDLERS = "window._dsbridgeHandlers";

    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * The page's alert/confirm/prompt dialogs are never held back by this stand-in (they go to the
     * WebChromeClient as in any WebView), so there is nothing to switch.
     */
    public void disableJavascriptDialogBlock(boolean disable) {
    }

    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray jsonArgs = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                jsonArgs.put(JSONObject.wrap(arg));
            }
        }
        final String script = "(function(){var h=" + PAGE_HANDLERS + ";var f=h&&h[" + JSONObject.quote(method) + "];"
                + "if(typeof f!=='function')return null;return f.apply(h," + jsonArgs + ");})()";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onReceiveValue(final String value) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                handler.onValue((T) fromJson(value));
                            }
                        });
                    }
                });
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /** JSON text -> String/Number/Boolean/JSONObject/JSONArray/null; text that is not JSON stays as it is. */
    private static Object fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    private static String toJson(Object value) {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null || wrapped == JSONObject.NULL) {
            return "null";
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return wrapped.toString();
    }

    /** The object the page reaches as window._dsbridge. */
    public class Bridge {

        /**
         * Calls "namespace.method" (or "method" in the empty namespace) with the argument parsed from
         * argJson and returns its result as JSON text.
         */
        @JavascriptInterface
        public String call(String method, String argJson) {
            int dot = method.lastIndexOf('.');
            String namespace = dot < 0 ? "" : method.substring(0, dot);
            String name = method.substring(dot + 1);
            Object target = mJavascriptObjects.get(namespace);
            if (target == null) {
                throw new IllegalArgumentException("No Java object for namespace \"" + namespace + "\"");
            }
            Method javaMethod;
            try {
                javaMethod = target.getClass().getMethod(name, Object.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("No method " + method + "(Object)", e);
            }
            if (!javaMethod.isAnnotationPresent(JavascriptInterface.class)) {
                throw new IllegalArgumentException("Method " + method + " is not a @JavascriptInterface");
            }
            try {
                return toJson(javaMethod.invoke(target, fromJson(argJson)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
