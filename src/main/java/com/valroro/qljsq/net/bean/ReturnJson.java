/*
 * Envelope for server replies that carries a status code, a reason and a content string.
 * getContentS unwraps a reply: it returns content only when code equals CODE_SUCCEED, and
 * otherwise shows a toast and returns null.
 */
package com.valroro.qljsq.net.bean;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.bean.NoProguard;

import app.util.ToastUtil;

/**
 * 返回的json对象
 *
 */
public class ReturnJson implements NoProguard {
    public final static int CODE_SUCCEED = 200;
    public final static int CODE_ERROR = 404;
    /**
     * 状态码，200 表示成功
     */
    public int code;
    /**
     * 描述
     */
    public String reason;
    /**
     * 内容
     */
    public String content;


    /**
     * 解析返回的json，失败时提示 {@link #reason}
     *
     * @param responseJson json对象
     * @return 返回content 成功   null 失败
     */
    public static String getContentS(String responseJson) {
        // Any exception raised while parsing or reading the object goes to the catch block, so a
        // malformed reply gives a 解析错误 toast and null instead of an exception. For example,
        // {"code":404,"reason":"x"} toasts x and returns null.
        try {
            ReturnJson returnJson = JSON.parseObject(responseJson, ReturnJson.class);
            if (returnJson.getCode() == ReturnJson.CODE_SUCCEED) {
                return returnJson.getContent();
            } else {
                ToastUtil.showToast(returnJson.reason);
            }
        } catch (Exception e) {
            ToastUtil.showToast("解析错误");
        }
        return null;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
