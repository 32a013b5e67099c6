package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A user name with its password, both empty until set.
 */
public class UserTBean extends BasicTBean {

	public UserTBean() {
		super();
	}

	private String userName = "";
	private String password = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
