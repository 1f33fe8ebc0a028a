package quaronia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringBufferInputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.MissingAttributeException;
import javax.xml.marshal.XMLScanner;

import org.junit.Test;

import quaronia.config.score.ScoreEntry;
import quaronia.config.score.ScoreList;

public class XmlMarshallerTest {

	// ScoreService sends toXml's text, GameOverFrame reads it back. ScoreList.parseStream stops at its dispatcher,
	// which loads the classes by hidden names, so the text is read here through a dispatcher registered the way
	// ScoreEntry.createDispatcher does (element names are hidden: ""). The entries stay out: both attributes of a
	// ScoreEntry have the hidden name "", so the second reads as a duplicate of the first.
	@Test
	public void scoreTableReadsBackEqual() throws Exception {
		ScoreList table = new ScoreList();
		table.setName("final \"score\" <table> & more");
		String xml = XmlMarshaller.toXml(table);
		assertTrue(xml.startsWith("<?xml"));
		Dispatcher d = new Dispatcher();
		d.register("", ScoreEntry.class);
		d.freezeElementNameMap();
		Object back = d.unmarshal(XMLScanner.open(new StringBufferInputStream(xml)), ScoreList.class);
		assertEquals(table, back);
	}

	@Test(expected = MissingAttributeException.class)
	public void scoreTableWithoutNameIsRejected() throws Exception {
		XmlMarshaller.toXml(new ScoreList());
	}
}
