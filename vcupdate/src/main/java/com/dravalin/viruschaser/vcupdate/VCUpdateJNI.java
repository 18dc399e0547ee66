/*
 * Native update entry points backed by the "vcupdate" shared library, which the static block loads
 * when the class initializes; run takes the UpdateInfo plus an iUpdateStatus callback.
 */
package com.dravalin.viruschaser.vcupdate;

public class VCUpdateJNI {
	public static native boolean vcupdateInit(
			UpdateInfo lpUpdateInfo) throws NoSuchFieldError;
	public static native boolean vcupdateRun(
			UpdateInfo lpUpdateInfo,iUpdateStatus updateStatus) throws NoClassDefFoundError, NoSuchMethodError, NoSuchFieldError;
	public static native void vcupdateClean();
	public static native boolean vcupdateNotifyCB() throws NoClassDefFoundError, NoSuchMethodError, NoSuchFieldError;
	
	static {
		try {
			System.loadLibrary("vcupdate");
		} catch (UnsatisfiedLinkError e) {
			// Load failure is only printed, so each native method here then throws
			// UnsatisfiedLinkError when called.
			System.out.println("shared library load fail..");
		}
	}
}
