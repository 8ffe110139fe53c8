package com.elraren.beishe.http.model;

/**
 * Data of the calls that answer a single value, e.g. the new avatar URL after changeAvatar.
 */
public class CustomResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
