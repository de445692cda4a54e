/*
 * Holds one call's id, method name and parameters plus a retry flag. JSONRpcClient packs the id
 * into the request id and passes the retry flag to doPost.
 */
package org.json;

import java.io.Serializable;

public class JSONRpcInvocation implements Serializable{
  public int id;
  public String method;
  public Object[] params;
  /**
   * Starts as false; the constructor leaves it alone, and only setRetry changes it.
   */
  private boolean retry = false;

  /**
   * Constructor.
   *
   * @param id the invocation id.
   * @param method the invocation method.
   * @param params the invocation parameters.
   */
  public JSONRpcInvocation(int id,String method,Object[] params){
    this.id = id;
    this.method = method;
    this.params = params;
  }

  public int getId(){
    return this.id;
  }

  public String getMethod(){
    return this.method;
  }

  public Object[] getParams(){
    return this.params;
  }

  public boolean isRetry() {
    return retry;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void setParams(Object[] params) {
    this.params = params;
  }

  public void setRetry(boolean retry) {
    this.retry = retry;
  }
}
