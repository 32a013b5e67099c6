package cn.org.beltavex.sdp.repository.MessageTypes;

/**
 * How the children of a complex part are grouped, as in XML schema. The part-type table stores the
 * constant's name.
 */
public enum Order {
	sequence, all, choice
}
