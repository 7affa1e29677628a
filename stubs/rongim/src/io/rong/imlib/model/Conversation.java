// Stands in for the RongIM chat SDK (io.rong.imlib.model.Conversation), written from the app's callers.
package io.rong.imlib.model;

/**
 * One conversation of the connected user with a target, as listed: its title, its latest message
 * and the time of that message.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /**
         * The lower-case name used in rong:// uris (path segment and query parameter keys).
         */
        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private MessageContent latestMessage;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle,
                        MessageContent latestMessage, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.latestMessage = latestMessage;
        this.sentTime = sentTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The target's name from the user info cache when known, else the title the chat was opened
     * with, else the target id.
     */
    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /**
     * Time of the latest message, in milliseconds since the epoch.
     */
    public long getSentTime() {
        return sentTime;
    }
}
