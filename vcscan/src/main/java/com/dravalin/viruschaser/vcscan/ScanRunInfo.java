/*
 * Holds one scan request and its outcome for VCScanJNI.vcscanScanObject, which takes it together
 * with an iScanCallback. The fields are public, and the accessors read or write them with no
 * checks.
 */
package com.dravalin.viruschaser.vcscan;

public class ScanRunInfo {

	/**
	 * Only this String carries the target path; unlike ScanCallbackInfo, there is no byte-array
	 * copy of it.
	 */
	public String szScanPath;
	public long lScanThreadIndex;
	public boolean bIsVirus;
	/**
	 * The long result is kept apart from bIsVirus, and nothing here keeps the two consistent.
	 */
	public long lScanResult;
	public int  nThreatType;
	public String szVirusName;
	public String szScanLog;
	
	public String getSzScanPath() {
		return szScanPath;
	}
	public void setSzScanPath(String szScanPath) {
		this.szScanPath = szScanPath;
	}
	public long getlScanThreadIndex() {
		return lScanThreadIndex;
	}
	public void setlScanThreadIndex(long lScanThreadIndex) {
		this.lScanThreadIndex = lScanThreadIndex;
	}
	public boolean isbIsVirus() {
		return bIsVirus;
	}
	public void setbIsVirus(boolean bIsVirus) {
		this.bIsVirus = bIsVirus;
	}
	public long getlScanResult() {
		return lScanResult;
	}
	public void setlScanResult(long lScanResult) {
		this.lScanResult = lScanResult;
	}
	public int getnThreatType() {
		return nThreatType;
	}
	public void setnThreatType(int nThreatType) {
		this.nThreatType = nThreatType;
	}
	public String getSzVirusName() {
		return szVirusName;
	}
	public void setSzVirusName(String szVirusName) {
		this.szVirusName = szVirusName;
	}
	public String getSzScanLog() {
		return szScanLog;
	}
	public void setSzScanLog(String szScanLog) {
		this.szScanLog = szScanLog;
	}
}
