/*
 * Four kinds of link one stored class can have to another.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

public enum ClassRelationType {
	generalization,composition,dependency,call;
}
