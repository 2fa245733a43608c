package message;

/** A link card that the chat sends: a custom message's JSON, drawn where businessID is "text_link". */
public class CustomHelloMessage {
    public String businessID = "text_link";
    public String title;
    public String content;
    public String link;
    public int version;
}
