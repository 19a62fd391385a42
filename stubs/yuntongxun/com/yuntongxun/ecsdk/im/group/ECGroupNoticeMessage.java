// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk.im.group): a group notice.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
