/*
 * JUnit tests for the scan binding, run against fixtures rebuilt in temporary folders for each
 * test: a pattern file with one signature, and a folder holding an infected text file, a clean
 * text file and a zip whose only member holds matching bytes. setUp loads the patterns and
 * tearDown cleans the engine, so each test starts with Evil.Test loaded. The scan helper applies
 * optional options, scans the folder and flattens each callback report into a sorted string, so
 * the comparisons do not depend on traversal order.
 */
package com.dravalin.viruschaser.vcscan;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class VCScanJNITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Both fields hold folders, not files, because write returns the folder it wrote into.
	 */
	File patterns, files;
	/**
	 * Cleared at the start of each scan, and shared with the throwing callback in errorPaths.
	 */
	List<String> seen = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// The expected report strings below take the name Evil.Test, threat type 5 and type name
		// trojan from this signature line.
		patterns = write(tmp.newFolder(), "main.pat", "#VERSION 2026.12.01\n# test\nEvil.Test:5:trojan:4556494c\n");
		files = write(tmp.newFolder(), "bad.txt", "..EVIL..");
		write(files, "good.txt", "hello");
		// The tests expect this member to be reported separately as "box.zip inner.bin" at depth
		// 1.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(files, "box.zip")))) {
			zip.putNextEntry(new ZipEntry("inner.bin"));
			zip.write("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxEVIL".getBytes());
		}
		assertTrue(VCScanJNI.vcscanInit(init(patterns)));
	}

	@After
	public void tearDown() {
		VCScanJNI.vcscanClean();
	}

	static File write(File dir, String name, String text) throws IOException {
		Files.writeString(new File(dir, name).toPath(), text);
		return dir;
	}

	static ScanInitInfo init(File dir) {
		ScanInitInfo info = new ScanInitInfo();
		info.szScanPatternPath = dir.getPath();
		info.bScanUserCallback = true;
		info.scanOptionInit = new ScanOptionInfo();
		return info;
	}

	/**
	 * A null option leaves the engine's current options as they are.
	 */
	ScanRunInfo scan(ScanOptionInfo opt) {
		if (opt != null)
			VCScanJNI.vcscanSetOption(opt);
		ScanRunInfo run = new ScanRunInfo();
		run.szScanPath = files.getPath();
		// This index is echoed in every report, which is the trailing 3 in each expected string.
		run.lScanThreadIndex = 3;
		seen.clear();
		assertTrue(run.szScanLog, VCScanJNI.vcscanScanObject(run, i -> {
			assertEquals(i.szObjectPath, new String(i.cbScanPath));
			// The three numbers are concatenated with no separator: for MEMBER, "111" reads
			// nObjectType 1, nDepthLevel 1 and nScanStatus 1, and for BAD, "001" reads type 0,
			// depth 0, status 1.
			seen.add(new File(i.szObjectPath).getName() + " " + i.szInnerObject + " " + i.nObjectType + i.nDepthLevel
					+ i.nScanStatus + " " + i.szScanStatus + " " + i.nThreatType + " " + i.szThreatTypeName + " "
					+ i.szThreatName + " " + i.lScanThreadIndex);
		}));
		// The sort puts "box.zip inner.bin" before "box.zip null", since 'i' comes before 'n',
		// which is why MEMBER precedes BOX.
		Collections.sort(seen);
		return run;
	}

	static final String BAD = "bad.txt null 001 infected 5 trojan Evil.Test 3", GOOD = "good.txt null 000 clean 0 null null 3",
			BOX = "box.zip null 001 infected 5 trojan Evil.Test 3", MEMBER = "box.zip inner.bin 111 infected 5 trojan Evil.Test 3";

	@Test
	public void scanReportsFilesAndArchiveMembers() {
		ScanRunInfo run = scan(null);
		// Four objects are reported and three are infected (bad.txt, the member and box.zip);
		// lScanResult equals that infected count here.
		assertEquals("true 3 5 Evil.Test scanned 4, infected 3",
				run.bIsVirus + " " + run.lScanResult + " " + run.nThreatType + " " + run.szVirusName + " " + run.szScanLog);
		assertEquals(List.of(BAD, MEMBER, BOX, GOOD), seen);
	}

	@Test
	public void optionsCureAndLimitArchives() {
		ScanOptionInfo opt = new ScanOptionInfo();
		// With depth 0 the zip is not opened, so box.zip reports clean with no member line, while
		// cure deletes bad.txt and reports status 2 (cured).
		opt.nMaxArchiveDepth = 0;
		opt.bScanCure = true;
		assertEquals(1, scan(opt).lScanResult);
		assertFalse(new File(files, "bad.txt").exists());
		assertEquals(List.of("bad.txt null 002 cured 5 trojan Evil.Test 3", "box.zip null 000 clean 0 null null 3", GOOD), seen);
	}

	@Test
	public void skipRules() {
		ScanOptionInfo opt = new ScanOptionInfo();
		opt.bScanExcpPath = true;
		// The second entry is a prefix of bad.txt's path, so that file is skipped, while
		// "/nowhere" matches nothing.
		opt.szExcpPath = "/nowhere;" + new File(files, "bad").getPath();
		opt.bScanExtName = true;
		opt.szExtName = "zip;.TXT";
		opt.lMaxFileSize = 50;
		assertFalse(scan(opt).bIsVirus);
		String skipped = " null 003 skipped 0 null null 3";
		assertEquals(List.of("bad.txt" + skipped, "box.zip" + skipped, GOOD), seen);
		// good.txt was scanned in the first round, so ".TXT" matched it despite the case; without
		// txt in the list it is skipped, and a limit of 0 lets box.zip be scanned again.
		opt.szExtName = "zip";
		opt.lMaxFileSize = 0;
		scan(opt);
		assertEquals(List.of("bad.txt" + skipped, MEMBER, BOX, "good.txt" + skipped), seen);
	}

	@Test
	public void reloadReplacesPatternsAndKeepsThemOnFailure() throws Exception {
		ScanInitInfo info = init(write(tmp.newFolder(), "a.pat", "#VERSION 2026.12.02\nHello:2:adware:68656c6c6f\n"));
		assertTrue(VCScanJNI.vcscanReloadPattern(info));
		assertEquals("2026.12.02 loaded 1 signatures", info.szVersion + " " + info.szScanLog);
		assertEquals("Hello", scan(null).szVirusName);
		// Reloading from a folder with no pattern file fails, and the previously loaded Hello
		// pattern stays active.
		assertFalse(VCScanJNI.vcscanReloadPattern(init(tmp.newFolder())));
		assertEquals("Hello", scan(null).szVirusName);
	}
	@Test
	public void printsPatternVersion() throws Exception {
		ScanInitInfo info = init(patterns);
		assertTrue(VCScanJNI.vcscanPrintpatternver(info));
		assertEquals("2026.12.01", info.szVersion);
		assertFalse(VCScanJNI.vcscanPrintpatternver(init(files)));
	}

	@Test
	public void errorPaths() {
		ScanInitInfo info = init(new File(files, "missing"));
		assertFalse(VCScanJNI.vcscanInit(info));
		assertTrue(info.szScanLog.startsWith("no signature read"));
		ScanRunInfo run = new ScanRunInfo();
		run.szScanPath = info.szScanPatternPath;
		// A null callback is accepted here because the missing path is rejected first.
		assertFalse(VCScanJNI.vcscanScanObject(run, null));
		assertTrue(run.szScanLog.startsWith("no such path"));
		run.szScanPath = files.getPath();
		// An exception thrown by the callback propagates out of the scan call, and only one object
		// has been reported by then.
		try {
			VCScanJNI.vcscanScanObject(run, i -> {
				seen.add(i.szObjectPath);
				throw new IllegalStateException();
			});
			fail();
		} catch (IllegalStateException e) {
			assertEquals(1, seen.size());
		}
		// After clean, any scan fails with "no pattern loaded"; tearDown's later clean call then
		// runs on an already-cleaned engine.
		VCScanJNI.vcscanClean();
		assertFalse(VCScanJNI.vcscanScanObject(run, null));
		assertEquals("no pattern loaded", run.szScanLog);
	}
}
