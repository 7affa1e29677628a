// Stands in for the RongIM chat SDK (io.rong.imlib.RongIMClient): the callback types the app uses,
// written from the app's callers.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        NOT_INIT("RongIM 未初始化"), NOT_CONNECTED("RongIM 未连接");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ConnectCallback {
        /**
         * The token is empty or not one this stand-in can read.
         */
        public abstract void onTokenIncorrect();

        /**
         * Connected as this IM user id.
         */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left messages still waiting to be received after this one
         */
        boolean onReceived(Message message, int left);
    }
}
