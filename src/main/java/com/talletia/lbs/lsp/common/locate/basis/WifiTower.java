/*
 * Holds one WiFi access-point reading as a serializable LocatingBasis: MAC address, name and
 * optional signal strength, with no checks in the setters.
 */
package com.talletia.lbs.lsp.common.locate.basis;

import java.io.Serializable;

/**
 * WIFI定位信息的包装类
 * 包含WIFI MAC地址等数据
 */
public class WifiTower  extends LocatingBasis implements Serializable{
	
	private static final long serialVersionUID = 4246234560284606361L;
	
	private String mac_address;
	private String mac_name;
	private Float signal_strength;
	
	public String getMac_address() {
		return mac_address;
	}
	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}
	public String getMac_name() {
		return mac_name;
	}
	public void setMac_name(String mac_name) {
		this.mac_name = mac_name;
	}
	public Float getSignal_strength() {
		return signal_strength;
	}
	public void setSignal_strength(Float signal_strength) {
		this.signal_strength = signal_strength;
	}
	
	/**
	 * Address and name are always printed, null as "null"; signal strength only when set, so
	 * address "aa", name "home" and strength -60 give "mac_address:aa mac_name:home
	 * signal_strength:-60.0".
	 */
	public String toString(){
		String s="mac_address:"+mac_address;
		s+=" mac_name:"+mac_name;
		if(signal_strength!=null)
			s+=" signal_strength:"+signal_strength.toString();
		return s;
	}

}
