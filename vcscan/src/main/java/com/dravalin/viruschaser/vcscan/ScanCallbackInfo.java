/*
 * Mutable holder of one scan report and the argument type passed to iScanCallback.viewScanResult.
 * Every field is public, and its getter and setter read or write it directly with no checks or
 * copies. Instances cross into native code through VCScanJNI, and JNI finds Java fields by name
 * and type signature, so renaming or retyping a field can break the native side with no compile
 * error.
 */
package com.dravalin.viruschaser.vcscan;

public class ScanCallbackInfo {
	
	/**
	 * The path is held twice: as raw bytes here and as the string szObjectPath. Decoding these
	 * bytes with new String(bytes, charsetName) can throw UnsupportedEncodingException, which
	 * viewScanResult is declared to throw.
	 */
	public byte[] cbScanPath;
	public long lScanThreadIndex;
	public int nObjectType;
	public String szObjectPath;
	public int nScanStatus;
	public String szScanStatus;
	public int nThreatType;
	public String szThreatTypeName;
	public String szThreatName;
	public int nDepthLevel;
	public String szInnerObject;
	
	public byte[] getCbScanPath() {
		return cbScanPath;
	}
	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * getCbScanPath.
	 */
	public void setCbScanPath(byte[] cbScanPath) {
		this.cbScanPath = cbScanPath;
	}
	public long getlScanThreadIndex() {
		return lScanThreadIndex;
	}
	public void setlScanThreadIndex(long lScanThreadIndex) {
		this.lScanThreadIndex = lScanThreadIndex;
	}
	public int getnObjectType() {
		return nObjectType;
	}
	public void setnObjectType(int nObjectType) {
		this.nObjectType = nObjectType;
	}
	public String getSzObjectPath() {
		return szObjectPath;
	}
	public void setSzObjectPath(String szObjectPath) {
		this.szObjectPath = szObjectPath;
	}
	public int getnScanStatus() {
		return nScanStatus;
	}
	public void setnScanStatus(int nScanStatus) {
		this.nScanStatus = nScanStatus;
	}
	public String getSzScanStatus() {
		return szScanStatus;
	}
	public void setSzScanStatus(String szScanStatus) {
		this.szScanStatus = szScanStatus;
	}
	public int getnThreatType() {
		return nThreatType;
	}
	public void setnThreatType(int nThreatType) {
		this.nThreatType = nThreatType;
	}
	public String getSzThreatTypeName() {
		return szThreatTypeName;
	}
	public void setSzThreatTypeName(String szThreatTypeName) {
		this.szThreatTypeName = szThreatTypeName;
	}
	public String getSzThreatName() {
		return szThreatName;
	}
	public void setSzThreatName(String szThreatName) {
		this.szThreatName = szThreatName;
	}
	public int getnDepthLevel() {
		return nDepthLevel;
	}
	public void setnDepthLevel(int nDepthLevel) {
		this.nDepthLevel = nDepthLevel;
	}
	public String getSzInnerObject() {
		return szInnerObject;
	}
	public void setSzInnerObject(String szInnerObject) {
		this.szInnerObject = szInnerObject;
	}

}
