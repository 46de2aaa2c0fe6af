/*
 * Holds one phone listing as four strings, filled by the row parser from four successive Data
 * elements in field order, then read back to build the on-screen list.
 */
package com.jallezo.me.samples;

public class PhoneRec {
	private String coName;
	private String nonGeoNumber;
	private String bestGeoNumber;
	private String otherInfo;

	public PhoneRec(){

	}
	public String getCoName(){
		return coName;
	}
	public String getNonGeoNumber(){
		return nonGeoNumber;
	}
	public String getBestGeoNumber(){
		return bestGeoNumber;
	}
	/**
	 * Set from the fourth Data element, but the list display never reads it.
	 */
	public String getOtherInfo(){
		return otherInfo;
	}
	
	public void setCoName(String strValue){
		coName = strValue;
	}
	public void setBestGeoNumber(String strValue){
		bestGeoNumber = strValue;
	}
	public void setNonGeoNumber(String strValue){
		nonGeoNumber = strValue;
	}
	public void setOtherInfo(String strValue){
		otherInfo = strValue;
	}
}
