/*
 * JUnit tests for the update binding. info() builds an UpdateInfo aimed at a free local port and a
 * temporary sdk folder. The success test serves a two-file listing from a Python http.server child
 * process, waits for the port to accept connections, then runs init, callback registration and
 * run, and checks the saved files, the callback reports and the log. tearDown cleans the native
 * state after every test.
 */
package com.dravalin.viruschaser.vcupdate;

import static org.junit.Assert.*;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class VCUpdateJNITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		VCUpdateJNI.vcupdateClean();
	}

	UpdateInfo info() throws Exception {
		UpdateInfo info = new UpdateInfo();
		info.szUpdateUrl = "127.0.0.1";
		// Binding to port 0 and closing the socket yields a port that was free at that moment,
		// later used by the server or left with no listener.
		try (ServerSocket s = new ServerSocket(0)) {
			info.nUpdatePort = s.getLocalPort();
		}
		info.szSdkPath = new File(tmp.getRoot(), "sdk").getPath();
		info.szUpdateSystem = "LinuxX86";
		info.bChangeModule = true;
		return info;
	}

	@Test
	public void updateSavesAndReportsTheListedFiles() throws Exception {
		File sys = tmp.newFolder("www", "LinuxX86");
		// update.lst names the files to fetch; with sizes 5 and 3, the second report expects
		// nFileNum 2 and a running total of 8 bytes.
		Files.writeString(new File(sys, "update.lst").toPath(), "a.pat\nb.pat\n");
		Files.writeString(new File(sys, "a.pat").toPath(), "12345");
		Files.writeString(new File(sys, "b.pat").toPath(), "abc");
		UpdateInfo info = info();
		info.szUpdateLog = new File(tmp.getRoot(), "update.log").getPath();
		// The server serves www, the folder containing the LinuxX86 folder that szUpdateSystem
		// names.
		Process server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1",
				"" + info.nUpdatePort, "--directory", sys.getParent()).start();
		try {
			// Tries up to 100 connections, 100 ms apart (about 10 s); if none succeeds, the loop
			// ends quietly and the assertions below fail instead.
			for (int i = 0; i < 100; i++)
				try (Socket s = new Socket("127.0.0.1", info.nUpdatePort)) {
					break;
				} catch (ConnectException e) {
					Thread.sleep(100);
				}
			List<UpdateFileInfo> seen = new ArrayList<>();
			assertTrue(VCUpdateJNI.vcupdateInit(info));
			assertTrue(VCUpdateJNI.vcupdateNotifyCB());
			assertTrue(VCUpdateJNI.vcupdateRun(info, seen::add));
			assertEquals(2, info.nCount);
			assertEquals("abc", Files.readString(new File(info.szSdkPath, "b.pat").toPath()));
			assertEquals(2, seen.size());
			assertEquals(new File(info.szSdkPath, "a.pat").getPath(), seen.get(0).szFilePath);
			assertEquals(5, seen.get(0).nFileSize);
			assertEquals(2, seen.get(1).nFileNum);
			assertEquals(8, seen.get(1).lFileTotalCount);
			assertEquals(2, Files.readAllLines(new File(info.szUpdateLog).toPath()).size());
		} finally {
			// Kept in finally so the child server stops even when an assertion fails.
			server.destroy();
		}
	}

	@Test
	public void errorPaths() throws Exception {
		UpdateInfo info = info();
		// An empty host makes init fail, while the same info with a host passes.
		info.szUpdateUrl = "";
		assertFalse(VCUpdateJNI.vcupdateInit(info));
		info.szUpdateUrl = "127.0.0.1";
		assertTrue(VCUpdateJNI.vcupdateInit(info));
		// Nothing listens on the freed port, so the run fails even though init succeeded.
		assertFalse(VCUpdateJNI.vcupdateRun(info, null));
	}
}
