package com.dravalin.viruschaser.vcupdate;

/**
 * Plain holder passed to updateFileCount; fields are public and read as set, with no checks or
 * defaults beyond zero and null.
 */
public class UpdateFileInfo {

	//File name
	public String szFilePath; 
	//File Name Total
	public int nFileNum;
	//the Total size of the file download
	public long lFileTotalCount; 
	//the size of the file
	public int nFileSize; 
}
