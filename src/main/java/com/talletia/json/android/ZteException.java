package com.talletia.json.android;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONable;

/**
 * The message lives in its own field. getMessage returns that field, not the Throwable message,
 * which super() leaves unset.
 */
public class ZteException extends Exception implements JSONable {
    private static final long serialVersionUID = -7414024298295830080L;
    private int code;
    private String message;

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the message
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public ZteException() {
        super();
    }

    public ZteException(int code) {
        super();
        this.code = code;
    }

    public ZteException(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    /*
     * (non-Javadoc)
     * @see org.json.JSONable#fromJSON(org.json.JSONObject)
     */
    @Override
    public Object fromJSON(JSONObject jsonObj) throws JSONException {
        ZteException exception = this;
        if (jsonObj == null) {
            exception = null;
        } else {
            this.code = jsonObj.getInt("code");
            this.message = jsonObj.optString("message");
        }
        return exception;
    }

    /*
     * (non-Javadoc)
     * @see org.json.JSONable#toJSON()
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", this.code);
        json.put("message", this.message);
        return json;
    }

    /**
     * Example: code 5 and message "x" render as {"code":5,"message":"x"}, with key order not
     * guaranteed. If serialization fails, it falls back to Exception.toString.
     */
    @Override
    public String toString() {
        String ret;

        try {
            ret = toJSON().toString();
        } catch (JSONException e) {
            ret = super.toString();
        }

        return ret;
    }

}
