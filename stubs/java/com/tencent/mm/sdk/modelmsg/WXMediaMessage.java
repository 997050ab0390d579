// Stand-in for the WeChat SDK (not served by any registry): the message carried by a
// SendMessageToWX.Req. Only what the app's callers use.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The content of a message, e.g. WXTextObject. */
    public interface IMediaObject {
    }

    public String description;

    public IMediaObject mediaObject;
}
