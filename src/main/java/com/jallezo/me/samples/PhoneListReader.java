package com.jallezo.me.samples;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class has two basic purposes.  The first is to show a little bit
 * about how parsing works using KXML.  The last is to show the basics of
 * how to access Record Management Store.  It does this by displaying 
 * phone listing information.  
 * The data is loaded from an XML file bundled with the application.
 */
public class PhoneListReader extends MIDlet implements CommandListener {
 // private fields for autoflow of midlet
    private boolean midletPaused = false;
	
  // get variables for XML
    Form mainForm = new Form("SampleJ2MEXML");
    static final String catalogLoc = "book.xml";
    /**
     * No leading slash, so getResourceAsStream looks for this file in the com/jallezo/me/samples
     * package.
     */
    static final String phoneListLoc="0870.xml";
    /**
     * Written by the ReadXML thread and read in commandAction; Vector is synchronized, but a click
     * before parsing ends shows only the rows added so far.
     */
    Vector phonesVector = new Vector();    	
    StringItem resultItem = new StringItem("", "");
    // This command is the button click
    private static final Command xmlCommand = new Command("Get XML Data", Command.OK, 1);
    private static final Command exitCommand = new Command("Exit", Command.EXIT, 1);


	private JallezoRecordStore rs;
	
    /**
     * Creates the main form and its commands.
     */
    public PhoneListReader() {
        mainForm.append(resultItem);
        mainForm.addCommand(xmlCommand);
        mainForm.addCommand(exitCommand);

		mainForm.setCommandListener(this);
    }
    
    private void initialize() {
	// code that should be executed only once
		// goes here
	}
    /**
     * Shows the main form, starts reading the XML data and runs the record store test.
     */ 
    public void startMIDlet() {
		// The form is shown before the parse thread starts, so a parse error written into
		// resultItem has somewhere visible to appear.
		Display.getDisplay(this).setCurrent(mainForm);


		(new ReadXML(this)).start();
		// Runs the record store test on this thread while ReadXML parses at the same time.
		this.openRMS();
	}
    
    /**
     * Doesn't do anything...
     */ 
    public void resumeMIDlet() {
	}
    /**
     * This is pretty standard midlet stuff.  Not real important to
     * what's going on in this class
     * @param d alert to be displayed or null
     * @param n next displayable
     */ 
    public void switchDisplayable(Alert d, Displayable n) {
		Display display = getDisplay();
		if (d == null) {
			display.setCurrent(n);
		} else {
			display.setCurrent(d, n);
		}
	}
    
    /**
     * returns the display
     */
    public Display getDisplay() {
		return Display.getDisplay(this);
	}
    
    /**
     * Exit Midlet.
     */
    public void exitMIDlet() {
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}
    
    /**
     * Called when the MIDlet is started. Checks to see whether the MIDlet has been
     * previously started, and, if so, calls resumeMIDlet(), otherwise, initializes
     * the MIDlet and calls startMIDlet().
     *
     * @see MIDlet#startApp()
     */
    public void startApp() {
	// startApp is called again after each pause; the flag stops a second parse thread and a second
	// record store test from starting.
	if (midletPaused) {
	    resumeMIDlet ();
	} else {
	    initialize ();
	    startMIDlet ();
	}
	midletPaused = false;
    }

    /**
     * Called when the MIDlet is stopped. Sets the <code>midletPaused</code> flag to true. 
     *
     * @see MIDlet#pauseApp()
     */
    public void pauseApp() {
	midletPaused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     *
     * @param unconditional whether a MIDlet is to be unconditionally terminated.
     * @see MIDlet#destroyApp(boolean)
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * This is the button click callback.  Exits, or shows the phone records
     * that were read from the XML file.
     */
    public void commandAction(Command c, Displayable d) {

		
		StringBuffer sb = new StringBuffer();
		if (d == mainForm && c == exitCommand) {
			exitMIDlet();

		}
		// Rebuilds the whole text from the vector on every click; a field that was never set is
		// appended as "null".
		if(c == xmlCommand){
			for (int i = 0; i < phonesVector.size(); i++){
				PhoneRec curPhoneRec = (PhoneRec) phonesVector.elementAt(i);
				sb.append("Name: ");
				sb.append( curPhoneRec.getCoName() );
				sb.append("\n");
				sb.append( "NGN: ");
				sb.append(curPhoneRec.getNonGeoNumber());
				sb.append("\n");
				sb.append( "Geo num: " );
				sb.append(curPhoneRec.getBestGeoNumber());
				sb.append("\n");
				sb.append("\n");
			}
			resultItem.setLabel("Phone list");
			resultItem.setText(sb.toString());
		}
    }
    
    /**
     * This parses the XML elements using KXML's specific API.  Everything just cascades out
     * to each specific type of element that is found.  This is a learning experiance as to how
     * to parse simple XML files using pull paser
     */
    
    public void processDocument(KXmlParser kxmlParser)
    throws  XmlPullParserException, IOException {
    	// Begins with the current event, START_DOCUMENT for a fresh parser, so nothing is skipped;
    	// the loop ends when next() returns END_DOCUMENT, so that case never runs.
    	int eventType = kxmlParser.getEventType();
	 	do {
	 		switch(eventType){
	 			case XmlPullParser.START_TAG : 
	 				// processRow moves the parser forward itself, and the next() below continues
	 				// from where the row stopped.
	 				processStartElement(kxmlParser);
	 				break;
	 			case XmlPullParser.TEXT : 
	 				processText(kxmlParser);
	 			break;
	 			case XmlPullParser.START_DOCUMENT :
	 				break;
	 			case XmlPullParser.END_TAG :
	 				processEndElement(kxmlParser);
	 				break;
	 			case XmlPullParser.END_DOCUMENT :
	 			break;

	 		}
	 		eventType = kxmlParser.next();

	 	} while (eventType != XmlPullParser.END_DOCUMENT);

    }
    private void processStartElement(KXmlParser xmlParser){
    	if (xmlParser.getName().equals("Row")){// The XML file has tags that separate each row, this recognises that the tag is what
    										   // it should be using this 
    		processRow(xmlParser);
    	}

    	
    }
    private void processEndElement(KXmlParser par){
    	//You really dont need to implement this.  tells when a block is completed
    }
    private void processText(KXmlParser par){
    	
    	//not necessary
    }
    /**
     * Takes the first four Data start tags after Row, in order: company name, non-geo number, best
     * geo number, other info.
     */
    private void processRow(KXmlParser kxmlParser){ // This will just process out each row from the XML file
		PhoneRec curRow = new PhoneRec();
		try {
			System.out.println("    processRow()");
			System.out.println("    Type: " + kxmlParser.getEventType());
			System.out.println("    Name: " + kxmlParser.getName());
			System.out.println("    Text: " + kxmlParser.getText());
			int type;

			do { // this gets the data field which is what we need
				// nextTag skips whitespace-only text and throws on any other text, which ends this
				// row in the catch below.
				type = kxmlParser.nextTag();//keep going till we reach the first data field which is based on the XML layout
				System.out.println("nextTag()");
				System.out.println("Type:" + type + ", getName(): " + kxmlParser.getName() );
				
			} while(type != KXmlParser.START_TAG  || !kxmlParser.getName().equals("Data"));

			// nextText leaves the parser on the Data end tag, so the next search starts after it.
			curRow.setCoName(kxmlParser.nextText());// this should be succesful
			
			do {
				type = kxmlParser.nextTag();
				System.out.println("nextTag()");
				System.out.println("Type:" + type + ", getName(): " + kxmlParser.getName() );
			} while(type != KXmlParser.START_TAG  || !kxmlParser.getName().equals("Data"));
			
			curRow.setNonGeoNumber(kxmlParser.nextText());// this should be succesful

			do {
				type = kxmlParser.nextTag();
				System.out.println("nextTag()");
				System.out.println("Type:" + type + ", getName(): " + kxmlParser.getName() );
			} while(type != KXmlParser.START_TAG  || !kxmlParser.getName().equals("Data"));
			
			curRow.setBestGeoNumber(kxmlParser.nextText());// this should be succesful

			do {
				type = kxmlParser.nextTag();
				System.out.println("nextTag()");
				System.out.println("Type:" + type + ", getName(): " + kxmlParser.getName() );
			} while(type != KXmlParser.START_TAG  || !kxmlParser.getName().equals("Data"));
			
			curRow.setOtherInfo(kxmlParser.nextText());// this should be succesful

			// Added only after all four values are read; a parse error anywhere in the row drops
			// it, and parsing goes on from where it stopped.
			phonesVector.addElement(curRow);
		} 
		catch (XmlPullParserException ex) {
			ex.printStackTrace();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}

    }
    private void readXMLData(KXmlParser parser) throws XmlPullParserException, IOException {		
    	String tag;
    	
		parser.require(KXmlParser.START_TAG, null, "title");
		Book b = new Book();
		while(parser.nextTag() != KXmlParser.END_TAG){
			parser.require(KXmlParser.START_TAG, null, null);
			tag = parser.getName();
			String text = parser.nextText();
			System.out.println("<" + tag + ">" + text);
			if(tag.equals("name")){
				b.setName(text);
			}
			else if(tag.equals("description")){
				b.setDescription(text);
			}
			else if(tag.equals("author")){
				b.setAuthor(text);
			}
			else if(tag.equals("rating")){
				b.setRating(text);
			}
			else if(tag.equals("available")){
				b.setAvailable(text);
			}
			parser.require(KXmlParser.END_TAG, null, tag);
		}
		parser.require(KXmlParser.END_TAG, null, "title");		    	

    }
    private void openRMS(){
    	try {
			JallezoRecordStore.TestReadWrite();
		} catch (Exception e) {
			System.out.println(e);
		}
    }
    static class ReadXML extends Thread {

    	/**
    	 * Lets the thread call processDocument and show errors in the midlet's resultItem.
    	 */
    	private final PhoneListReader midlet;
    	
    	ReadXML(PhoneListReader midlet) {
    		this.midlet = midlet;
    	}

		public void run() {
			InputStream xmlInputStream = null;
			try {
			xmlInputStream =
				this.getClass().getResourceAsStream(phoneListLoc);
			KXmlParser parser = new KXmlParser();
			// Decoded with the platform default charset, not any encoding declared in the file.
			parser.setInput(new InputStreamReader(xmlInputStream));
			this.midlet.processDocument(parser);
			} catch(Exception e){
				e.printStackTrace();
				midlet.resultItem.setLabel("Error:");
				midlet.resultItem.setText(e.toString());
			} finally {
				try {
					if (xmlInputStream != null) xmlInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
    
    }
}
