/*
 * Command-line driver for the scan and update native bindings. "scan" loads a pattern folder,
 * prints its version and scans a path, printing one line per object the callback reports and then
 * a summary from the filled ScanRunInfo. "update" fills an UpdateInfo from the arguments and
 * chains init, callback registration and run, printing each file the callback reports. Each branch
 * calls its clean method before checking the result, and any failure prints a reason and exits
 * with status 1.
 */
import com.dravalin.viruschaser.vcscan.*;
import com.dravalin.viruschaser.vcupdate.*;

/**
 * Example of the bindings: scan PATTERNS PATH, or update HOST PORT SYSTEM FOLDER [https].
 */
public class VCExample {

	public static void main(String[] args) {
		// More than two arguments are needed so that both PATTERNS and PATH are present.
		if (args.length > 2 && args[0].equals("scan")) {
			ScanInitInfo init = new ScanInitInfo();
			init.szScanPatternPath = args[1];
			init.bScanUserCallback = true;
			// A failed init leaves its reason in init.szScanLog, and the process exits before any
			// clean call.
			if (!VCScanJNI.vcscanInit(init))
				fail(init.szScanLog);
			VCScanJNI.vcscanPrintpatternver(init);
			ScanRunInfo run = new ScanRunInfo();
			run.szScanPath = args[2];
			boolean ok = VCScanJNI.vcscanScanObject(run, info -> System.out.println(info.szObjectPath + "  "
					+ info.szInnerObject + "  " + info.szScanStatus + "  " + info.szThreatName));
			// Clean runs before the success check, so native state is released whether the scan
			// succeeded or failed.
			VCScanJNI.vcscanClean();
			if (!ok)
				fail(run.szScanLog);
			System.out.println("bIsVirus " + run.bIsVirus + ", lScanResult " + run.lScanResult + ", szVirusName "
					+ run.szVirusName + ", " + run.szScanLog);
		} else if (args.length > 4 && args[0].equals("update")) {
			UpdateInfo info = new UpdateInfo();
			info.szUpdateUrl = args[1];
			info.nUpdatePort = Integer.parseInt(args[2]);
			info.szUpdateSystem = args[3];
			info.szSdkPath = args[4];
			// A missing sixth argument, or any word other than "https", selects the socket
			// transport.
			info.iUpdateType = args.length > 5 && args[5].equals("https") ? UpdateInfo.UPDATE_TYPE_HTTPS
					: UpdateInfo.UPDATE_TYPE_SOCKET;
			info.bChangeModule = true;
			// The && chain short-circuits, so a failed init skips registration and run, while the
			// clean call below still runs.
			boolean ok = VCUpdateJNI.vcupdateInit(info) && VCUpdateJNI.vcupdateNotifyCB() && VCUpdateJNI.vcupdateRun(info,
					file -> System.out.println(file.szFilePath + "  " + file.nFileSize + " bytes"));
			VCUpdateJNI.vcupdateClean();
			if (!ok)
				fail("update failed");
			System.out.println("nCount " + info.nCount);
		} else
			fail("usage: scan PATTERNS PATH | update HOST PORT SYSTEM FOLDER [https]");
	}

	/**
	 * Never returns normally, because System.exit ends the process with status 1.
	 */
	static void fail(String why) {
		System.out.println(why);
		System.exit(1);
	}
}
