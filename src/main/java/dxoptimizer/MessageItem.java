/*
 * Holds one message's fields; isMms tells an MMS from an SMS.
 */
package dxoptimizer;

/** One message. */
public class MessageItem {
    public long id;
    public long threadId;
    public String address;
    public String content;
    public long date;
    public boolean isMms;
}
