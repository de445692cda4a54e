package com.talletia.retrieve.controller;

/**
 * One string extra for the intent that Controller builds when it switches activities.
 */
public class IntentParaInfo {
	private String paraName;
	private String paraValue;

	public IntentParaInfo(String paraName, String paraValue) {
		this.paraName = paraName;
		this.paraValue = paraValue;
	}

	public String getParaName() {
		return paraName;
	}

	public String getParaValue() {
		return paraValue;
	}
}
