/*
 * Holds one cell-tower reading as a serializable LocatingBasis: radio type, signal strength and
 * the country, network, location-area and cell codes, each set independently and each nullable.
 * Implementing RadioType lets code reach its GSM and CDMA constants through this class.
 */
package com.talletia.lbs.lsp.common.locate.basis;

import java.io.Serializable;

/**
 * 基站定位信息的包装类
 * 包含基站的数据信息：CI、LAC、MNC、MCC等
 */
public class CellTower extends LocatingBasis implements Serializable, RadioType{
	/**
	 * A fixed value keeps serialized instances readable across builds as long as it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -6590730841709455566L;
	
	/**
	 * Stored as given; GSM and CDMA from RadioType are the named constants, but any string, null
	 * included, is accepted.
	 */
	private String radioType;
	private Float sigStrength;
	private Integer countryCode;
	private Integer networkCode;
	private Integer locationAreaCode;
	private Integer cellID;
	
	public String getRadioType() {
		return radioType;
	}
	public void setRadioType(String radioType) {
		this.radioType = radioType;
	}
	public Float getSigStrength() {
		return sigStrength;
	}
	public void setSigStrength(Float sigStrength) {
		this.sigStrength = sigStrength;
	}
	public Integer getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(Integer countryCode) {
		this.countryCode = countryCode;
	}
	public Integer getNetworkCode() {
		return networkCode;
	}
	public void setNetworkCode(Integer networkCode) {
		this.networkCode = networkCode;
	}
	public Integer getLocationAreaCode() {
		return locationAreaCode;
	}
	public void setLocationAreaCode(Integer locationAreaCode) {
		this.locationAreaCode = locationAreaCode;
	}
	public Integer getCellID() {
		return cellID;
	}
	public void setCellID(Integer cellID) {
		this.cellID = cellID;
	}
	/**
	 * radioType is always printed, as "null" when unset; each other field appears only when
	 * non-null, so radioType "gsm" with only cellID 42 set gives "radioType:gsm cellID:42".
	 */
	public String toString(){
		String s="radioType:"+radioType;
		if(sigStrength!=null)
			s+=" sigStrength:"+sigStrength.toString();
		if(countryCode!=null)
			s+=" countryCode:"+countryCode.toString();
		if(networkCode!=null)
			s+=" networkCode:"+networkCode.toString();
		if(locationAreaCode!=null)
			s+=" locationAreaCode:"+locationAreaCode.toString();
		if(cellID!=null)
			s+=" cellID:"+cellID.toString();
		return s;
	}
}
