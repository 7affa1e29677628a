package com.velravex.bim.model.bim;

/**
 * The app's EventBus message: a row's download has finished its animation
 * ("Update"); BimModelFragment refreshes its list on it.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
