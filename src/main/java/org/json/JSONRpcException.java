/*
 * Holds a JSON-RPC error's code, message and detail. They can be filled by a no-argument
 * constructor followed by the setters, or all at once by the three-argument constructor.
 */
package org.json;

import java.util.Map;

/**
 * A JSON-RPC error: its code, message and detail. JSONRpcClient builds one for a local failure,
 * and fastjson builds one through the setters from the "error" object of a server's answer, so
 * the message lives in its own field, as in ZteException.
 */
public class JSONRpcException extends JSONException {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    private Object detail;

    public JSONRpcException() {
        super((String) null);
    }

    public JSONRpcException(int code, String message, Object detail) {
        super(message);
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the field, not the message given to the superclass. So setMessage after construction
     * changes what getMessage reports, and an instance from the no-argument constructor reports
     * null until it is set.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getDetail() {
        return detail;
    }

    /**
     * A detail object read from JSON is kept as an org.json JSONObject.
     */
    public void setDetail(Object detail) {
        // A Map detail, such as {code=7}, is wrapped in a new JSONObject. Any other value, null
        // included, is stored as given.
        this.detail = detail instanceof Map ? new JSONObject((Map) detail) : detail;
    }
}
