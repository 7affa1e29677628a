// Stands in for the RongIM chat SDK (io.rong.imlib.model.MessageContent), written from the app's callers.
package io.rong.imlib.model;

/**
 * Base of every message body (text, image, file, voice).
 */
public abstract class MessageContent {
}
