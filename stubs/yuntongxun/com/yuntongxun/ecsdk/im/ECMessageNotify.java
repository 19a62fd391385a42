// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk.im): a notice about a message.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
