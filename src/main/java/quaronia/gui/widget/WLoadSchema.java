/*
 * A dialog action that loads a saved design schematic from the data directory into the shipyard
 * page. onAccept copies the selected entry and list index into fields and starts a
 * SchemaLoaderTask. load() then uses those fields: it publishes a named value through GameClient
 * and hands an empty DesignSchematic to the shipyard. It then fills that schematic from the file
 * named by the entry's title and stores the list index as a setting. Any exception is printed and
 * reported through GameClient.
 */
package quaronia.gui.widget;

import quaronia.client.GameClient;
import quaronia.config.BattleSettings;
import quaronia.data.DataPaths2;
import quaronia.gui.page.shipyard.ShipyardPage;
import quaronia.util.NamedValue;
import quaronia.util.TextPair;
import quaronia.vehicle.DesignSchematic;
import quaronia.vehicle.SchematicBuilder;

import java.io.File;

public class WLoadSchema extends WSchemaAccess {

	private int selectedIndex;
	private BattleSettings schemaConfig;

	public WLoadSchema() {
		super(unscramble(""), unscramble(""));
	}
	
	/**
	 * Both fields must be captured here, before the task starts, because load() reads them rather
	 * than the live list.
	 */
	public void onAccept() {
		// capture the current selection for the loader
		this.schemaConfig = this.getSelectedConfig();
		this.selectedIndex = this.getSchematicList().getSelectedIndex();
		new SchemaLoaderTask(this);
	}
	
	public void load() {
		try {
			NamedValue request = new TextPair();
			request.setName(unscramble(""));
			request.setValue(unscramble("") + schemaConfig.getTitle());
			GameClient gameClient = GameClient.getInstance();
			gameClient.setNamedValue(request);
			SchematicBuilder builder = new SchematicBuilder();
			File file = new File(DataPaths2.getDataDirectory(), schemaConfig
					.getTitle());

			DesignSchematic schem = new DesignSchematic();
			ShipyardPage sp = ShipyardPage.getInstance();
			sp.loadSchematic(schem);
			// do this before the load
			request.setValue(unscramble(""));
			builder.load(file, schem);

			// classNameKey comes from the superclass; the saved list index is stored boxed as an
			// Integer.
			schem.setSetting(classNameKey, new Integer(selectedIndex));
			schem.refresh();
			gameClient.release();
			ShipyardPage.getInstance().redoEdit();
		} catch (Exception e) {
			System.err.println(unscramble(""));
			e.printStackTrace();
			GameClient.getInstance().reportError(e);
		}
	}

	// XOR-decodes a scrambled string constant
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
