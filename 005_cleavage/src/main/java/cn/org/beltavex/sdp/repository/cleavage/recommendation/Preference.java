/*
 * Lists the eight feedback criteria; Recommendation turns each constant into a query key with the
 * same spelling.
 */
package cn.org.beltavex.sdp.repository.cleavage.recommendation;

/**
 * 评价的类型的枚举类
 *          八种常用评价：正确性、执行效率、反应速度、价格、信誉、可靠性、稳定性、兼容性
 *
 */

public enum Preference {
	correctness ,
	
	executeTime,
	
	respondVelocity,
	
	price,
	
	reputation,
	
	reliability,
	
	stability,
	
	compatibility
}
