/*
 * Carries scan settings for VCScanJNI.vcscanSetOption and, nested in ScanInitInfo, for vcscanInit.
 * The constructor fills in defaults, and callers can override any of them through the public
 * fields or setters before passing the object on. Nothing here validates values or ties fields
 * together.
 */
package com.dravalin.viruschaser.vcscan;

public class ScanOptionInfo {
	
	public long lScanThreadCount;
	public long lScanThreadIndex;
	public boolean bScanCure;
	public boolean bScanSmart;
	public boolean bScanArchive;
	public boolean bScanEmail;
	public boolean bScanPacked;
	public boolean bScanDeep;
	/**
	 * The flag and the count are separate fields, so switching bMaxArchiveDepthLevel off leaves
	 * nMaxArchiveDepth at whatever it held, which is 16 by default.
	 */
	public boolean bMaxArchiveDepthLevel;
	public int nMaxArchiveDepth;
	/**
	 * Flag-and-string pairs, such as bScanExcpPath with szExcpPath and bScanExtName with
	 * szExtName, are set independently. Turning a flag on does not supply its string, which the
	 * constructor leaves null.
	 */
	public boolean bScanExcpPath;
	public String szExcpPath;
	public boolean bScanExtName;
	public String szExtName;
	public long lMaxFileSize;
	/**
	 * The constructor never assigns this field, so it stays null, the Java default for object
	 * fields.
	 */
	public String szScanLog;
	
	/**
	 * Defaults: one thread at index 0; smart, archive and deep scanning on, with a depth limit of
	 * 16; cure, email, packed, exception-path and extension filtering off; and lMaxFileSize 0.
	 */
	public ScanOptionInfo(){

		lScanThreadCount = 1;
		lScanThreadIndex = 0;

		bScanCure = false;
		bScanSmart = true;
		bScanArchive = true;
		bScanEmail = false;
		bScanPacked = false;
		bScanDeep = true;
		bMaxArchiveDepthLevel = true;
		nMaxArchiveDepth = 16;
		bScanExcpPath = false;					
		szExcpPath = null;
		bScanExtName = false;
		szExtName = null;
		lMaxFileSize = 0;
	}
	
	
	public long getlScanThreadCount() {
		return lScanThreadCount;
	}
	public void setlScanThreadCount(long lScanThreadCount) {
		this.lScanThreadCount = lScanThreadCount;
	}
	public long getlScanThreadIndex() {
		return lScanThreadIndex;
	}
	public void setlScanThreadIndex(long lScanThreadIndex) {
		this.lScanThreadIndex = lScanThreadIndex;
	}
	public boolean isbScanCure() {
		return bScanCure;
	}
	public void setbScanCure(boolean bScanCure) {
		this.bScanCure = bScanCure;
	}
	public boolean isbScanSmart() {
		return bScanSmart;
	}
	public void setbScanSmart(boolean bScanSmart) {
		this.bScanSmart = bScanSmart;
	}
	public boolean isbScanArchive() {
		return bScanArchive;
	}
	public void setbScanArchive(boolean bScanArchive) {
		this.bScanArchive = bScanArchive;
	}
	public boolean isbScanEmail() {
		return bScanEmail;
	}
	public void setbScanEmail(boolean bScanEmail) {
		this.bScanEmail = bScanEmail;
	}
	public boolean isbScanPacked() {
		return bScanPacked;
	}
	public void setbScanPacked(boolean bScanPacked) {
		this.bScanPacked = bScanPacked;
	}
	public boolean isbScanDeep() {
		return bScanDeep;
	}
	public void setbScanDeep(boolean bScanDeep) {
		this.bScanDeep = bScanDeep;
	}
	public boolean isbMaxArchiveDepthLevel() {
		return bMaxArchiveDepthLevel;
	}
	public void setbMaxArchiveDepthLevel(boolean bMaxArchiveDepthLevel) {
		this.bMaxArchiveDepthLevel = bMaxArchiveDepthLevel;
	}
	public int getnMaxArchiveDepth() {
		return nMaxArchiveDepth;
	}
	public void setnMaxArchiveDepth(int nMaxArchiveDepth) {
		this.nMaxArchiveDepth = nMaxArchiveDepth;
	}
	public boolean isbScanExcpPath() {
		return bScanExcpPath;
	}
	public void setbScanExcpPath(boolean bScanExcpPath) {
		this.bScanExcpPath = bScanExcpPath;
	}
	public String getSzExcpPath() {
		return szExcpPath;
	}
	public void setSzExcpPath(String szExcpPath) {
		this.szExcpPath = szExcpPath;
	}
	public boolean isbScanExtName() {
		return bScanExtName;
	}
	public void setbScanExtName(boolean bScanExtName) {
		this.bScanExtName = bScanExtName;
	}
	public String getSzExtName() {
		return szExtName;
	}
	public void setSzExtName(String szExtName) {
		this.szExtName = szExtName;
	}
	public long getlMaxFileSize() {
		return lMaxFileSize;
	}
	public void setlMaxFileSize(long lMaxFileSize) {
		this.lMaxFileSize = lMaxFileSize;
	}
	public String getSzScanLog() {
		return szScanLog;
	}
	public void setSzScanLog(String szScanLog) {
		this.szScanLog = szScanLog;
	}

	

}
