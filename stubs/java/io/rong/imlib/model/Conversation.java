// Stand-in for the RongCloud IM conversation model (not served): only the conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
