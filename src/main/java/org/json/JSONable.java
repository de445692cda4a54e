/*
 * Two-way JSON conversion; fromJSON returns Object, so callers must cast its result.
 */
package org.json;

/**
 * An object that converts itself to and from a JSONObject.
 */
public interface JSONable {
    Object fromJSON(JSONObject jsonObj) throws JSONException;

    JSONObject toJSON() throws JSONException;
}
