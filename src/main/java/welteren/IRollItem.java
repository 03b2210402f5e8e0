/*
 * Exposes a title and a picture URL for each rolling item.
 */
package welteren;

public interface IRollItem {

	String getRollItemTitle();

	String getRollItemPicUrl();
}
