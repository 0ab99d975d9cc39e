package android.app.ui;

/**
 * Who wrote a feedback message: the user, or the customer service (kf) replying.
 */
public class FeedbackUI {
    public enum SenderType {
        user, kf
    }
}
