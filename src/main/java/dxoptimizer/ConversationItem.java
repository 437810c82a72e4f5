package dxoptimizer;

/** One conversation (thread): its latest message as snippet and how many messages it holds. */
public class ConversationItem {
    public long threadId;
    public String address;
    public String name;
    public String snippet;
    public long date;
    public int messageCount;
    public int size;
}
