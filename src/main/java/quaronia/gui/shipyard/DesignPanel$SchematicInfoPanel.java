/*
 * Shows a small box over the design canvas with the schematic's title, its width and height in a
 * two-row table, and a validation message. The constructor builds the three child widgets once,
 * and setBounds stacks them top to bottom inside a border margin. paint refills their values from
 * the panel's schematic on every repaint before drawing, so the box follows edits without separate
 * update calls.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ArchetypeData;
import quaronia.gui.config.EntryList;
import quaronia.gui.widget.WBorderPanel;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WParagraph;
import quaronia.gui.widget.WTable;

import java.awt.Graphics;

import obrolia.resource.ResourceBase;

public class DesignPanel$SchematicInfoPanel extends WBorderPanel 
{
	private WLabel nameLabel;
	private WTable statsTable;
	private WParagraph descriptionParagraph;
	private final DesignPanel designPanel;
		
	/**
	 * Class constructor.
	 */
	public DesignPanel$SchematicInfoPanel(DesignPanel panel) 
	{
		super();
		this.designPanel = panel;
		setBordered(false);
		setBackgroundColor(GuiStyle.getHighlightColor());
				
		// set up fields
		this.nameLabel = new WLabel(decodeText(""));
		this.nameLabel.setFont(GuiStyle.getDefaultFont());
		this.nameLabel.setForeground(GuiStyle.getBackgroundColor());
		this.nameLabel.applyAlignment(decodeText(""));
		this.add(this.nameLabel);
		this.statsTable = new WTable();
		// Two single-entry groups are added, which gives the table two rows whose values start
		// blank and are filled in paint.
		ConfigElement model = new ConfigElement();
		model.setSixth(2);
		model.setSeventh(2);
		model.setFifth(40);
		EntryList group = new EntryList();
		ArchetypeData entry = new ArchetypeData();
		entry.setName(decodeText(""));
		entry.setKind(decodeText(""));
		entry.setValue("");
		group.getEntries().add(entry);
		model.getItems().add(group);
		group = new EntryList();
		entry = new ArchetypeData();
		entry.setName(decodeText(""));
		entry.setKind(decodeText(""));
		entry.setValue("");
		group.getEntries().add(entry);
		model.getItems().add(group);
		this.statsTable.setModel(model);
		this.add(this.statsTable);
		this.setLayer(this.statsTable, 1);
		this.descriptionParagraph = new WParagraph();
		this.descriptionParagraph.setFont(GuiStyle.getSmallFont());
		this.add(this.descriptionParagraph);
		this.setLayer(this.descriptionParagraph, 2);
		// The shared static counter DesignPanel.flowGuard goes up once per construction, but only
		// while ResourceBase.enabled is set.
		if(ResourceBase.enabled) {
			++DesignPanel.flowGuard;
		}

	}
		
	public void setBounds(int x, int y, int width, int height) 
	{
		super.setBounds(x, y, width, height);
		int margin = GuiStyle.getBorderWidth();
			
		// position name label
		this.nameLabel.setBounds(margin, margin, width - 2 * margin, 1);
		// The rows below are placed from the height that fitToFont produces, not from the
		// placeholder height of 1. For example, margin 4, a 150 by 80 panel and a label height of
		// 12 put the table at y 20 and the paragraph at y 42 with height 34.
		this.nameLabel.fitToFont();
			
		// position statistics table (fixed height)
		int y2 = this.nameLabel.getY() + this.nameLabel.getHeight() + margin;
		this.statsTable.setBounds(margin, y2, width - 2 * margin, 25);
			
		// position description paragraph
		y2 += 18 + margin;
		this.descriptionParagraph.setBounds(margin, y2, width - 2 * margin, height - (y2 + margin));
	}

	public void paint(Graphics g) 
	{
		// populate values
		String name = this.designPanel.disposeGame().getTitle();
		// A missing title and an empty title both fall back to the same stored default text.
		if(name == null) {
			name = decodeText("");
		} else if("".equals(name)) {
			name = decodeText("");
		}

		this.nameLabel.setText(name);
		this.statsTable.putValue(decodeText(""), Integer.toString(this.designPanel.disposeGame().getWidth()));
		this.statsTable.putValue(decodeText(""), Integer.toString(this.designPanel.disposeGame().getHeight()));
		
		// show description and error messages
		if(this.designPanel.disposeGame().getWidth() > 100000) {
			this.descriptionParagraph.setTextColor(GuiStyle.getBorderColor());
		} else {
			this.descriptionParagraph.setTextColor(GuiStyle.getAccentColor());
		}

		this.descriptionParagraph.setText(this.designPanel.validateDesign());
		// The children are drawn last, so they show the values that were just set.
		super.paint(g);
	}

	// XOR-decodes an embedded string
	private static String decodeText(String text)
	{
		int index = 0;
		char[] chars = text.toCharArray();

		// The first loop XORs index 0 and exits with index 1. A one-character string skips this
		// loop, and the while loop then handles index 0 with the same key. Every character is
		// XORed with a key chosen by its index modulo 5, so applying the method twice returns the
		// input.
		for(boolean done = chars.length == 1; !done; ++index)
		{
			if(index >= chars.length)
			{
				return new String(chars);
			}

			chars[index] = (char)(chars[index] ^ 61);
			done = true;
		}

		while(true)
		{
			chars[index] = (char)(chars[index] ^ (index % 5 != 0?(index % 5 == 1?112:(index % 5 == 2?73:(index % 5 == 3?26:76))):61));
			++index;

			if(index >= chars.length)
			{
				return new String(chars);
			}
		}
	}
}
