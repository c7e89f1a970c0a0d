/*
 * Callback that forwards a response to a ReportSink together with a stored tag and list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class ResultForwarder implements ResponseCallback {
    public final Object payload;
    public final String tag;
    public final Object target;

    /**
     * Stores the byte array as payload and the second string as target.
     */
    public ResultForwarder(String str, String str2, byte[] bArr) {
        this.payload = bArr;
        this.tag = str;
        this.target = str2;
    }

    /**
     * Works only for objects from the second constructor, since the casts expect a ReportSink
     * target and an ArrayList payload.
     */
    @Override
    public void onResponse(String str, int i, Throwable th, byte[] bArr, Map map) {
        ReportSink reportSink = (ReportSink) this.target;
        ArrayList arrayList;
        arrayList = (ArrayList) this.payload;
        // Always passes true first, followed by the response values and the stored tag and list.
        reportSink.handleResponse(true, i, th, bArr, this.tag, arrayList, map);
    }

    public ResultForwarder(ReportSink reportSink, String str, ArrayList arrayList) {
        this.tag = str;
        this.payload = arrayList;
        this.target = reportSink;
    }
}
