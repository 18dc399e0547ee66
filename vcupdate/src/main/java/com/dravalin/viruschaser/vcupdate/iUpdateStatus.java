package com.dravalin.viruschaser.vcupdate;

/**
 * Callback handed to vcupdateRun; its method name and signature must stay as they are, or the run
 * fails with NoSuchMethodError.
 */
public interface iUpdateStatus {
	//To update the file name and has to download the total number of documents callback
	//info: file name bytes and size
	 void updateFileCount(UpdateFileInfo info);
}
