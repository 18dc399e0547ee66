/*
 * Receiver interface whose instance vcscanScanObject takes alongside each ScanRunInfo.
 */
package com.dravalin.viruschaser.vcscan;

import java.io.UnsupportedEncodingException;

public interface iScanCallback {
	
	 void viewScanResult(ScanCallbackInfo scanCallbackInfo) throws UnsupportedEncodingException;
}
