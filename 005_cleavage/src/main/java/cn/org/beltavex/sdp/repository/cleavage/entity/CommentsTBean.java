package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A user's comment on a service, with its up and down votes (0 until set). The service id is -1
 * and the strings are empty until set.
 */
public class CommentsTBean extends BasicTBean {

	public CommentsTBean() {
		super();
	}

	private long serviceId = -1;
	private String comment = "";
	private String fromUser = "";
	private long up = 0;
	private long down = 0;

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public long getUp() {
		return up;
	}

	public void setUp(long up) {
		this.up = up;
	}

	public long getDown() {
		return down;
	}

	public void setDown(long down) {
		this.down = down;
	}
}
