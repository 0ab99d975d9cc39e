package android.app.ui;

/**
 * Who wrote a feedback message: the user (any other type is a reply of the customer service).
 */
public class FeedbackUI {
    /**
     * Only user is defined; a message whose type is any other string counts as a reply.
     */
    public enum SenderType {
        user
    }
}
