/*
 * Empty marker type whose only shown use is as the extra parameter of DesignPressAdapter's
 * package-private constructor.
 */
package quaronia.gui.shipyard;

class AccessToken
{
}
