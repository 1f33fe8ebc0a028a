/*
 * The default page model that ScreenBase.createModel returns; it adds nothing to EmptyMarker.
 */
package quaronia.client.page;

import quaronia.client.EmptyMarker;

public class ClientPage extends EmptyMarker {

	public ClientPage(){}
	
}
