package com.yy.leopard.http.model.base;

/**
 * The envelope of an answer: code (0 = ok), msg, and data, the answer's own JSON.
 */
public class BaseModel {
    public int code;
    public String msg;
    public String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
