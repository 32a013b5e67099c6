package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A news item: content, date, title and the user who wrote it, all empty until set.
 */
public class NewsTBean extends BasicTBean {

	public NewsTBean() {
		super();
	}

	private String content = "";
	private String date = "";
	private String title = "";
	private String userName = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
