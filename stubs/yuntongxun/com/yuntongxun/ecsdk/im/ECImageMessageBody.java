// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk.im): an image message. The
// remote URL is only known for messages received from the cloud, which never arrive here.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECImageMessageBody extends ECMessageBody {
    private String localUrl;
    private String remoteUrl;

    public ECImageMessageBody() {
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
