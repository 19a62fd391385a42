// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk): the content of a message.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
