package dxoptimizer;

/** Told when the conversation loader has (re)started. */
public interface ConversationLoadCallback {
    void onLoaded();
}
