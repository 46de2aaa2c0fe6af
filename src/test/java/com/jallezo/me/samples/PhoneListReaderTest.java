/*
 * Runs the PhoneListReader MIDlet headlessly in MicroEmulator with in-memory record stores and
 * captures standard output, then checks its form, commands, printed record-store test, parsed
 * phone list, exit, and pause and resume. Before each test, setup waits for any ReadXML parsing
 * thread and for a current screen; afterwards the console stream is put back. The tests share the
 * captured output buffer and the MIDlet instance fetched from MIDletBridge.
 */
package com.jallezo.me.samples;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.kxml2.io.KXmlParser;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Starts PhoneListReader in MicroEmulator as its application manager does, and drives it.
 */
public class PhoneListReaderTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;
	private PhoneListReader midlet;

	@Before
	public void start() throws Exception {
		console = System.out;
		// Autoflush sends each print straight into the buffer, so tests can read it with
		// out.toString().
		System.setOut(new PrintStream(out, true));
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				PhoneListReader.class.getName()});
		midlet = (PhoneListReader) MIDletBridge.getCurrentMIDlet();
		joinParse();
		// Polls up to 100 times at 50 ms, about five seconds, for a current screen, and carries on
		// without failing if none appears.
		for (int i = 0; i < 100 && midlet.getDisplay().getCurrent() == null; i++)
			Thread.sleep(50);
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private static void joinParse() throws InterruptedException {
		// Ten spare slots are added because activeCount is only an estimate, and enumerate drops
		// threads that do not fit; each join waits at most 10 seconds.
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		int n = Thread.enumerate(threads);
		for (int i = 0; i < n; i++)
			if (threads[i] instanceof PhoneListReader.ReadXML)
				threads[i].join(10000);
	}

	private Command command(String label) throws Exception {
		// getCommands is not public on Displayable, so reflection with setAccessible reads the
		// form's command list; the lookup matches by label and fails the test when none matches.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(midlet.mainForm);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label))
				return c;
		}
		fail("no command " + label);
		return null;
	}

	private static int count(String text, String part) {
		int n = 0;
		// Each search restarts at i + 1, so overlapping matches count: "aaa" searched for "aa"
		// gives 2.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	@Test
	public void startShowsFormWithCommands() throws Exception {
		assertSame(midlet.mainForm, midlet.getDisplay().getCurrent());
		assertEquals("SampleJ2MEXML", midlet.mainForm.getTitle());
		command("Get XML Data");
		command("Exit");
	}

	@Test
	public void startRunsRecordStoreTest() {
		String printed = out.toString();
		assertTrue(printed, printed.contains("Record #1: J2ME and MIDP"));
		assertTrue(printed, printed.contains("Record #2: Wireless Technology"));
		// listRecordStores returns null when no store exists, so the startup record-store test
		// must have deleted its store.
		assertNull(RecordStore.listRecordStores());
	}

	@Test
	public void getXmlDataListsEveryRow() throws Exception {
		midlet.commandAction(command("Get XML Data"), midlet.mainForm);
		assertEquals("Phone list", midlet.resultItem.getLabel());
		assertEquals("Name: Alder Gas Supplies\nNGN: 0870 555 0101\nGeo num: 01632 960101\n\n"
				+ "Name: Birchway Rail Tickets\nNGN: 0870 555 0202\nGeo num: 01632 960202\n\n"
				+ "Name: Cedar Bank\nNGN: 0870 555 0303\nGeo num: 01632 960303\n\n",
				midlet.resultItem.getText());
	}

	@Test
	public void exitEndsMidlet() throws Exception {
		midlet.commandAction(command("Exit"), midlet.mainForm);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void pauseThenStartResumes() throws Exception {
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		joinParse();
		// Resuming must not repeat startup work: the record-store banner appears once and the list
		// still holds three rows rather than six.
		assertEquals(1, count(out.toString(), "TEST RECORD STORE"));
		assertEquals(3, midlet.phonesVector.size());
		assertSame(midlet.mainForm, midlet.getDisplay().getCurrent());
	}

	@Test
	public void processDocumentDropsBrokenRowAndThrowsOnBadDocument() throws Exception {
		int before = midlet.phonesVector.size();
		KXmlParser parser = new KXmlParser();
		// Stray text between the first row's Data elements should make that row be dropped, while
		// the second row, with four fields, is appended, so the size grows by exactly one.
		parser.setInput(new StringReader("<Table><Row><Data>Broken</Data>stray<Data>x</Data></Row>"
				+ "<Row><Data>Next</Data><Data>0870</Data><Data>01632</Data><Data>Info</Data></Row></Table>"));
		midlet.processDocument(parser);
		assertEquals(before + 1, midlet.phonesVector.size());
		PhoneRec rec = (PhoneRec) midlet.phonesVector.lastElement();
		assertEquals("Next", rec.getCoName());
		assertEquals("Info", rec.getOtherInfo());

		// The mismatched end tag makes the document not well formed, and kXML reports this as an
		// XmlPullParserException.
		parser.setInput(new StringReader("<Table></Tabel>"));
		try {
			midlet.processDocument(parser);
			fail("a document that is not well formed must throw");
		} catch (XmlPullParserException expected) {
		}
	}
}
