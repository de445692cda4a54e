/*
 * Converts between Java objects and org.json values, with fastjson doing most of the mapping. The
 * toJSON side walks JSONable objects, arrays and beans into org.json JSONObject or JSONArray. The
 * fromJSON side rebuilds objects from either a requested class or a javaClass field, and
 * forJavaClass limits javaClass to Serializable types under the client's package prefix. The get
 * helpers coerce loosely typed values into boxed numbers, booleans and strings, returning null
 * when the type doesn't fit.
 */
package org.json;

import java.io.Serializable;
import java.util.Vector;

public class JSONUtil{
    // ---[ methods ]---
    /**
     * Constructs a byte array from a JSONArray.
     *
     * @param array the JSONArray.
     * @return the byte array.
     */
    public final static byte[] JSONArray2bytes(JSONArray array){
        byte bytes[];
        if(array==null){
            bytes = null;
        }else{
            bytes = new byte[array.length()];
            for(int i=0;i<bytes.length;i++){
                // Each element must be a Byte, Short, Integer or Long, because getInteger returns
                // null for anything else. byteValue keeps only the low 8 bits, so 300 becomes 44
                // and 255 becomes -1.
                Number number = getInteger(array.opt(i));
                bytes[i] = number.byteValue();
            }
        }
        return bytes;
    }

    /**
     * Contructs a JSONArray from a byte array.
     *
     * @param bytes the byte array.
     * @return the JSONArray.
     */
    public final static JSONArray bytes2JSONArray(byte bytes[]){
        JSONArray array;
        // A null array maps to null, while an empty array maps to an empty JSONArray.
        if(bytes==null){
            array = null;
        }else{
            array = new JSONArray();
            for(int i=0;i<bytes.length;i++){
                array.put(new Byte(bytes[i]));
            }
        }
        return array;
    }

    /**
     * Converts each element with fromJSONObject(element, typeNeeded), so a null typeNeeded yields
     * a vector of nulls with the array's length.
     */
    public final static Vector fromJSONArray(JSONArray array,Class typeNeeded) throws JSONRpcException{
        Vector vector;
        if(array==null){
            vector = null;
        }else{
            vector = new Vector(array.length());
            for(int i=0;i<array.length();i++){
                vector.addElement(fromJSONObject(array.opt(i),typeNeeded));
            }
        }
        return vector;
    }

    /**
     * Keeps converting until the value stops changing shape. A fastjson object with javaClass is
     * mapped to that class. An org.json JSONObject with javaClass is built through
     * JSONable.fromJSON on a fresh instance, or else by reparsing its text, and the loop then
     * checks the new value again. Anything without javaClass comes back unchanged.
     */
    public final static Object fromJSONObject(Object object) throws JSONRpcException{
        try{
            while(object!=null){
                boolean converted;
                do{
                    converted = false;
                    if(object instanceof com.alibaba.fastjson.JSONObject){
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)(object);
                        String clazz = jsonObject.getString("javaClass");
                        if(clazz!=null){
                            Class typeNeeded = forJavaClass(clazz);
                            object = com.alibaba.fastjson.JSON.toJavaObject(jsonObject, typeNeeded);
                            converted = true;
                        }

                    }
                }while(converted);
                if(object instanceof JSONObject){
                    JSONObject jsonObject=(JSONObject)object;
                    String clazz = jsonObject.optString("javaClass", null);
                    if(clazz!=null){
                        Class typeNeeded = forJavaClass(clazz);
                        // newInstance needs an accessible no-argument constructor; its failure,
                        // like any exception here, becomes code 592.
                        Object instance = typeNeeded.newInstance();
                        if(instance instanceof JSONable){
                            JSONable jsonableObject = (JSONable)instance;
                            object = jsonableObject.fromJSON(jsonObject);
                        }else{
                            object = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), typeNeeded);
                        }
                        continue;
                    }

                }
                break;
            }
        }catch(Exception e){
            throw new JSONRpcException(592,e.getMessage(),e);
        }
        return object;
    }

    /**
     * Loads the class that a javaClass field names. Only the serializable types of this client's
     * own packages may be named, so that the other side can't have any other class built.
     */
    final static Class forJavaClass(String clazz) throws ClassNotFoundException{
        Class typeNeeded = null;
        if(clazz.startsWith("com.talletia.")){
            // Passing false loads the class without running its static initialisers.
            typeNeeded = Class.forName(clazz, false, JSONUtil.class.getClassLoader());
        }
        // Names outside the prefix leave typeNeeded null and fail the same way as non-Serializable
        // types; java.util.HashMap, for example, is rejected even though it is Serializable.
        if(typeNeeded == null || !Serializable.class.isAssignableFrom(typeNeeded)){
            throw new ClassNotFoundException(clazz + " is not a type of this client");
        }
        return typeNeeded;
    }

    /**
     * Converts to the given class instead of reading javaClass; a null value or a null class gives
     * null. The do-while body always ends in break, so it runs once.
     */
    public final static Object fromJSONObject(Object object,Class typeNeeded) throws JSONRpcException{
        Object result;
        if(object==null || typeNeeded == null){
            result = null;
        }else{
            do{
                // A fastjson value is mapped to typeNeeded, and mapped again while the result is
                // still a fastjson value.
                while(object instanceof com.alibaba.fastjson.JSON){
                    com.alibaba.fastjson.JSON jsonObject = (com.alibaba.fastjson.JSON)(object);
                    object = com.alibaba.fastjson.JSON.toJavaObject(jsonObject, typeNeeded);
                }
                try{
                    if(object instanceof JSONObject){
                        JSONObject jsonObject = (JSONObject)object;
                        // A JSONable type rebuilds itself from the object, and any other type is
                        // filled by reparsing the object's text. Values that are not JSONObject
                        // pass through, even if they are not of typeNeeded.
                        Object instance = typeNeeded.newInstance();
                        if(instance instanceof JSONable){
                            JSONable jsonableObject = (JSONable)instance;
                            object = jsonableObject.fromJSON(jsonObject);
                        }else{
                            object = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), typeNeeded);
                        }
                    }
                }catch(Exception e){
                    throw new JSONRpcException(592,e.getMessage(),e);
                }
                result = object;
                break;
            }while(true);
        }
        return result;
    }

    public final static Boolean getBoolean(Object value){
        Boolean result;
        if(value instanceof Boolean){
            result = (Boolean)value;
        }else if(value instanceof String){
            // Only the exact lowercase "true" gives TRUE. "True" or "yes" gives FALSE, and values
            // that are neither String nor Boolean give null.
            result = new Boolean("true".equals(value));
        }else{
            result = null;
        }
        return result;
    }

    /**
     * Widens any boxed number to Double; strings such as "1.5" are not parsed and give null.
     */
    public final static Double getDouble(Object value){
        Double result;
        if(value instanceof Byte){
            result = new Double(((Byte)value).byteValue());
        }else if(value instanceof Short){
            result = new Double(((Short)value).shortValue());
        }else if(value instanceof Integer){
            result = new Double(((Integer)value).intValue());
        }else if(value instanceof Long){
            result = new Double(((Long)value).longValue());
        }else if(value instanceof Float){
            result = new Double(((Float)value).floatValue());
        }else if(value instanceof Double){
            result = (Double)value;
        }else{
            result = null;
        }
        return result;
    }

    /**
     * A Double is narrowed, so 1e40 becomes Infinity; integer types go through getLong, and
     * anything else gives null.
     */
    public final static Float getFloat(Object value){
        Float result;
        if(value instanceof Float){
            result = (Float)value;
        }else if(value instanceof Double){
            result = new Float(((Double)value).floatValue());
        }else{
            Long l = getLong(value);
            if(l!=null){
                result = new Float(l.floatValue());
            }else{
                result = null;
            }
        }
        return result;
    }

    /**
     * A Long is cast to int, keeping its low 32 bits, so 4294967297 becomes 1. Floating-point
     * values give null rather than being truncated.
     */
    public final static Integer getInteger(Object value){
        Integer result;
        if(value instanceof Byte){
            result = new Integer(((Byte)value).byteValue());
        }else if(value instanceof Short){
            result = new Integer(((Short)value).shortValue());
        }else if(value instanceof Integer){
            result = (Integer)value;
        }else if(value instanceof Long){
            result = new Integer((int)((Long)value).longValue());
        }else{
            result = null;
        }
        return result;
    }


    /**
     * Accepts only integer types; a Double such as 2.0 gives null.
     */
    public final static Long getLong(Object value){
        Long result;
        if(value instanceof Byte){
            result = new Long(((Byte)value).byteValue());
        }else if(value instanceof Short){
            result = new Long(((Short)value).shortValue());
        }else if(value instanceof Integer){
            result = new Long(((Integer)value).intValue());
        }else if(value instanceof Long){
            result = (Long)value;
        }else{
            result = null;
        }
        return result;
    }


    /**
     * Only String values come through; JSONObject.NULL and every other type give null.
     */
    public final static String getString(Object value){
        String result;
        if(value instanceof String){
            result = (String)value;
        }else if(value==JSONObject.NULL){
            result = null;
        }else{
            result = null;
        }
        return result;
    }

    public final static JSONArray toJSONArray(Vector vector) throws JSONRpcException{
        JSONArray array;
        if(vector==null){
            array = null;
        }else{
            array = new JSONArray();
            for(int i=0;i<vector.size();i++){
                array.put(toJSONObject(vector.elementAt(i)));
            }
        }
        return array;
    }
  /**
   * Returns a JSONArray from an Object array.
   *
   * @param values the Object array.
   * @return the JSONArray.
   * @exception JSONRpcException thrown if unserializable object or JSON error.
   */
  public final static JSONArray toJSONArray(Object values[]) throws JSONRpcException{
    JSONArray array;
    if(values == null){
      array = null;
    }else{
      array = new JSONArray();
      // toJSONObject calls back into this method for Object[] values, so nested arrays are
      // converted recursively.
      for (int i = 0; i < values.length; i++) {
        array.put(toJSONObject(values[i]));
      }
    }
    return array;
  }

  /**
   * Returns a JSONObject from an Object.
   *
   * @param object the Object.
   * @return the JSONObject.
   * @exception JSONRpcException thrown if unserializable object or JSON error.
   */
    public final static Object toJSONObject(Object object) throws JSONRpcException{
        // A JSONable is replaced by its toJSON result and examined again, and an Object[] becomes
        // a JSONArray element by element. Anything else goes through fastjson: an array-like
        // result becomes a JSONArray, and a bean or map becomes a JSONObject. A string, number or
        // boolean is not a fastjson JSON value and is returned as is.
        if(object != null){
            try{
                while(true){
                    if(!(object instanceof JSONObject)){
                        if(object instanceof JSONable){
                            JSONable jsonable = (JSONable)object;
                            object = jsonable.toJSON();
                            continue;
                        }
                        if(object instanceof Object[]){
                            object = toJSONArray((Object[])object);
                            break;
                        }
                        Object result = com.alibaba.fastjson.JSON.toJSON(object);
                        if(result instanceof com.alibaba.fastjson.JSONArray){
                            object = new JSONArray(((com.alibaba.fastjson.JSON)result).toJSONString());
                            break;
                        }
                        if(result instanceof com.alibaba.fastjson.JSON){
                            object = new JSONObject(((com.alibaba.fastjson.JSON)result).toJSONString());
                            // After continue the value is a JSONObject, so the next pass leaves
                            // the loop at the final break.
                            continue;
                        }
                    }
                    break;
                }
            }catch(JSONException e){
                // Only JSONException is translated, to code 593; other runtime failures from
                // toJSON propagate unchanged.
                throw new JSONRpcException(593,e.getMessage(),e);
            }
        }else{
            object = null;
        }
        return object;
    }
}
