/*
 * Mutable holder for a message's text, its MessageSender, its MessageStatus and a long timestamp.
 * It has only plain getters and setters with no checks, so the object fields stay null and the
 * timestamp stays 0 until set.
 */
package in.co.selnevo.tuntuni.model;

public class Message {
    private String text;
    private MessageSender sender;
    private MessageStatus status;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private long timestamp;

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setSender(MessageSender sender) {
        this.sender = sender;
    }


    public void setText(String text) {
        this.text=text;
    }

    public String getText() {
        return text;
    }

    public MessageSender getSender() {
        return sender;
    }

    public MessageStatus getStatus() {
        return status;
    }
}
