/*
 * Declares the static native entry points of the vcscan library and loads that library once, when
 * the class is first initialized.
 */
package com.dravalin.viruschaser.vcscan;

public class VCScanJNI {

	static {
		// A load failure is only printed, so the class still initializes and each later native
		// call throws UnsatisfiedLinkError.
		try{
		System.loadLibrary("vcscan");
		} catch(UnsatisfiedLinkError ule) {
			System.out.println("Native code vcscan library failed to load");
		}
		
	}

		
	public static native boolean vcscanInit(ScanInitInfo scanInitInfo);
	public static native boolean vcscanSetScanCB();
	public static native boolean vcscanSetOption(ScanOptionInfo scanOption);
	public static native boolean vcscanScanObject(ScanRunInfo scanRunInfo, iScanCallback scanCallBackObj);
	public static native boolean vcscanReloadPattern(ScanInitInfo scanInitInfo);
	public static native boolean vcscanPrintpatternver(ScanInitInfo scanInitInfo);
	public static native void    vcscanClean();
}
