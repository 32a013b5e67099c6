package cn.org.beltavex.sdp.repository.cleavage.session;

/**
 * Which neighbours ServiceGraphSession.getRelatedOperationIds returns: the ones before the given
 * operation in the graph (fore) or the ones after it (after).
 */
public enum RelatedType {
	fore, after
}
