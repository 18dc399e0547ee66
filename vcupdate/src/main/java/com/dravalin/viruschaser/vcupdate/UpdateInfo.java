package com.dravalin.viruschaser.vcupdate;

public class UpdateInfo {
	
	/**
	 * Values for iUpdateType; any other value is passed through to the native code unchanged.
	 */
	public static final int UPDATE_TYPE_SOCKET = 0;
	public static final int UPDATE_TYPE_HTTPS = 1;
	//modules update server address
	public String szUpdateUrl; 
	//Module IP port
	public int nUpdatePort; 
	//Save mass storage location
	public String szSdkPath;
	//Updated file type. 0:socket 1:https
	public int iUpdateType; 
	// Update path
	/*
	 * 【Export】
	 * define update path, example: "C:\xxxxxxx\xxx.txt" or "C:/xxxxx/xxx.txt"
	 */
	public String szUpdateLog;
	/*
	 * 【Export】
	 * define the total number of updated files 
	 */
	public int nCount; 
	//Update file type, windows set Win32; linux set LinuxX86 or LinuxArm
	public String szUpdateSystem;
	//Verify project version
	public String szSdkVersion;
	//Register the secret
	public String szSdkLicense;
	//Report the current number of updates
	public boolean bNoSendSignal;
	//Reports the number of updates
	public int nSignalNumber;
	/*  whether to call the notify callback when the update run ends */
	public boolean bChangeModule;
}
