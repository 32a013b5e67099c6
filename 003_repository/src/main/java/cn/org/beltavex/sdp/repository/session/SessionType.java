/*
 * Picks which DBSession subclass the session factories construct.
 */
package cn.org.beltavex.sdp.repository.session;

// Sesion的类型
public enum SessionType {
	Service, Job, Java, Jar, Class, Project,  BusinessEntity
}
