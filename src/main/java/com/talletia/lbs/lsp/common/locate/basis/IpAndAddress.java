/*
 * Wraps a single IP address string as a LocatingBasis, with equality, hashing and printing all
 * based on that string alone.
 */
package com.talletia.lbs.lsp.common.locate.basis;

import java.io.Serializable;

/**
 * IP定位信息的包装类
 * 包含IP地址数据
 */
public class IpAndAddress extends LocatingBasis implements Serializable{

	private static final long serialVersionUID = -8253340901160218320L;
	
	private String IP;
	
	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null IP hashes as 0, matching equals, where two null IPs count as equal.
		result = prime * result + ((IP == null) ? 0 : IP.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also admits subclasses, and testing it first rejects null before the cast
		// below.
		if (obj == null || !(obj instanceof IpAndAddress))
			return false;
		if (obj == this)
			return true;
		IpAndAddress other = (IpAndAddress) obj;
		if (IP == null) {
			if (other.IP != null)
				return false;
		} 
		else if (!IP.equals(other.IP))
			return false;
		return true;
	}

	@Override
	public String toString(){
		return "IP:"+IP;
	}

}
