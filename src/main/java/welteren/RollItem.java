/*
 * A plain IRollItem holding a picture URL and a title, both set once by the constructor and never
 * changed.
 */
package welteren;

public class RollItem implements IRollItem {

	private String picUrl;
	private String title;

	public RollItem(String picUrl, String title) {
		this.picUrl = picUrl;
		this.title = title;
	}

	@Override
	public String getRollItemTitle() {
		return title;
	}

	@Override
	public String getRollItemPicUrl() {
		return picUrl;
	}
}
