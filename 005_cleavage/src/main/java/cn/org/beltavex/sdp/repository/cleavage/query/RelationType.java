/*
 * Names the three kinds of relation between services.
 */
package cn.org.beltavex.sdp.repository.cleavage.query;

/**
 * ^_^检索接口
 * 
 * 包含了三种关系：anterior（前序）、subsequence（后续）、similar（相似）
 * 
 */
public enum RelationType {
	anterior, subsequence, similar
}
