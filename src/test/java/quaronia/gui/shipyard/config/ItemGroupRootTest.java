package quaronia.gui.shipyard.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.marshal.XMLScanner;

import org.junit.Test;

public class ItemGroupRootTest {

	// ItemGroupRoot.readFromStream stops at ShipyardConfig.createDispatcher, which loads the classes by hidden names.
	// All element names are hidden (""), so a dispatcher maps the one name to one class: the tree is read back here
	// one level deep, through a dispatcher that maps it to the catalogue's categories.
	@Test
	public void catalogueReadsBackEqual() throws Exception {
		ItemGroupRoot root = new ItemGroupRoot();
		ShipyardConfig weapons = new ShipyardConfig();
		weapons.setText("weapons & <shields>");
		ShipyardConfig engines = new ShipyardConfig();
		engines.setText("engines");
		root.getItems().add(weapons);
		root.getItems().add(engines);
		root.validate();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		root.marshal(out);
		assertTrue(out.toString("UTF-8").startsWith("<?xml"));
		Dispatcher d = new Dispatcher();
		d.register("", ShipyardConfig.class);
		d.freezeElementNameMap();
		Object back = d.unmarshal(XMLScanner.open(new ByteArrayInputStream(out.toByteArray())), ItemGroupRoot.class);
		assertEquals(root, back);
	}

	@Test
	public void groupHoldsValueElements() {
		NamedItemGroup group = new NamedItemGroup();
		group.getItems().add(new ValueElement());
		assertEquals(1, group.getItems().size());
	}
}
