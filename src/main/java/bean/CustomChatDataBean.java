package bean;

/** A link card as the chat receives it: a custom message's JSON. */
public class CustomChatDataBean {
    public String title;
    public String content;
    public String link;
    public int version;
    public String businessID;

    @Override
    public String toString() {
        return "CustomChatDataBean{title=" + title + ", content=" + content + ", link=" + link
                + ", version=" + version + ", businessID=" + businessID + "}";
    }
}
