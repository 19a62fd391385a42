package com.eltalia.Utils.JsonUtils;

public interface JsonInterface {
    /**
     * 返回错误或正确的消息，不做处理
     *
     * @param result      message;消息文本
     * @param object      json 内容
     * @param msgid       code 消息号
     * @param urlHeadName 如果对一个模块有多个请求，可以根据此信息标示区分
     */
    void JsonResponse(String result, Object object, String msgid, String urlHeadName);
}
