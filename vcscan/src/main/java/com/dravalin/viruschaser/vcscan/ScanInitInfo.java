/*
 * Groups the argument that VCScanJNI.vcscanInit, vcscanReloadPattern and vcscanPrintpatternver
 * each receive. Its public fields have plain accessors that add no checks.
 */
package com.dravalin.viruschaser.vcscan;

public class ScanInitInfo {
	
	public String szSdkLicense;
	/**
	 * Held by reference, not copied, so changing the ScanOptionInfo after setScanOptionInit also
	 * changes what this object carries. Like every object field here, it stays null until it is
	 * set.
	 */
	public ScanOptionInfo scanOptionInit;
	public String szScanPatternPath;
	public boolean bScanUserCallback;
	public String szVersion;
	public String szScanLog;

	public String getSzSdkLicense() {
		return szSdkLicense;
	}
	public void setSzSdkLicense(String szSdkLicense) {
		this.szSdkLicense = szSdkLicense;
	}
	public ScanOptionInfo getScanOptionInit() {
		return scanOptionInit;
	}
	public void setScanOptionInit(ScanOptionInfo scanOptionInit) {
		this.scanOptionInit = scanOptionInit;
	}
	public String getSzScanPatternPath() {
		return szScanPatternPath;
	}
	public void setSzScanPatternPath(String szScanPatternPath) {
		this.szScanPatternPath = szScanPatternPath;
	}
	public boolean isbScanUserCallback() {
		return bScanUserCallback;
	}
	public void setbScanUserCallback(boolean bScanUserCallback) {
		this.bScanUserCallback = bScanUserCallback;
	}
	
	public String getSzVersion() {
		return szVersion;
	}
	public void setSzVersion(String szVersion) {
		this.szVersion = szVersion;
	}
	public String getSzScanLog() {
		return szScanLog;
	}
	public void setSzScanLog(String szScanLog) {
		this.szScanLog = szScanLog;
	}

}
