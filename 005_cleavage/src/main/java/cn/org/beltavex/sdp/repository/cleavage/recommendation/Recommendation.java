/*
 * Finds ids of services recommended under one feedback criterion. average maps the criterion to
 * its name, opens a FeedBackSession on a pooled connection and passes the name and the threshold n
 * to getPreference. It then closes the session and returns the list. main runs it for price with n
 * of 5 and prints each id.
 */
package cn.org.beltavex.sdp.repository.cleavage.recommendation;

import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.cleavage.session.FeedBackSession;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;

/**
 * 系统推荐类
 *          当服务拥有同一用户评价级别的评价达到一定数量时，推荐这些服务的ID
 *
 */
public class Recommendation {

	/**
	 * 
	 * @param n 当服务拥有同一用户评价级别的评价达到一定数量时，为这些服务推荐 
	 * @param preference 评价的具体类型，比如是正确性还是执行效率
	 * @return 返回一个list，子元素为Long型，表示被推荐出的目标服务的ID
	 */
	public java.util.List average(int n,Preference preference){
		
		String pre=null;
		
		// Each case stores the constant's exact spelling, so pre equals preference.name(); a null
		// preference throws NullPointerException at the switch.
		switch (preference){
			case correctness:
				pre="correctness";
				break;
			
			case executeTime:
				pre="executeTime";
				break;
			
			case respondVelocity:
				pre="respondVelocity";
				break;
			
			case price:
				pre="price";
				break;
			
			case reputation:
				pre="reputation";
				break;
			
			case reliability:
				pre="reliability";
				break;
			
			case stability:
				pre="stability";
				break;
			
			case compatibility:
				pre="compatibility";
				break;
		
		}
		IQueryImpl query=new IQueryImpl(1);
		FeedBackSession fb=new FeedBackSession();
		try {
			// If no connection can be had, Assert.fail throws an AssertionError, so the query
			// never runs on an unconnected session.
			fb.setConnection(ConnectionPool.singleInstance().getConnection());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
		// The parameters are positional: the criterion name first, then n boxed as an Integer.
		Object[] paras=new Object[2];
		paras[0]=pre;
		paras[1]=new Integer(n);
		java.util.List ids=fb.getPreference(paras);
		fb.close();
		return ids;
	
	}
	public static void main(String[] args) {
		Recommendation r=  new Recommendation();
		java.util.List list=r.average(5,Preference.price);
		java.util.Iterator i=list.iterator();
		while(i.hasNext())
		   {
			// The cast requires every element to be a Long id.
			System.out.println("serviceId : "+(Long)i.next());
			
		   }
	}

}
