/* Stand-in for Tencent IMSDK v2 (native core not available here): custom element (app-defined bytes). */
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }
}
