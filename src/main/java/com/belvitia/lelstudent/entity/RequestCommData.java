package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * A request body for Gson: the token and the endpoint's data. StringTUtils.requestCommData fills the
 * token; callers set the data.
 */
public class RequestCommData implements Serializable {

    private String token;
    private Object data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
