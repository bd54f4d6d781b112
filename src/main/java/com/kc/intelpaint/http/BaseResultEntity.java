/*
 * Generic holder of five reply values, with the payload typed as T and the rest as plain strings
 * and ints; it only stores what is set.
 */
package com.kc.intelpaint.http;

public class BaseResultEntity<T> {
    /**
     * Public and also given accessors, so it can be changed either way. The other fields keep
     * their capitalized names, which Gson's default mapping would match against JSON keys
     * case-sensitively.
     */
    public int dataType;
    private String BackUrl;
    private T Data;
    private String Msg;
    private int State;

    public String getBackUrl() {
        return BackUrl;
    }

    public T getData() {
        return Data;
    }

    public int getDataType() {
        return dataType;
    }

    public String getMsg() {
        return Msg;
    }

    public int getState() {
        return State;
    }

    public void setBackUrl(String BackUrl) {
        this.BackUrl = BackUrl;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setState(int State) {
        this.State = State;
    }

}
