// Stand-in for the WeChat SDK (not served by any registry): plain-text content of a WXMediaMessage.
// Only what the app's callers use.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
