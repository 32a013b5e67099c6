/*
 * Checks that getFinalSql fills each {} placeholder with the parameters in order.
 */
package cn.org.beltavex.sdp.repository.config;

import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class SqlHelperTest {

	@Test
	public void testGetFinalSql() {
		String sql = "select {} from service where id={}";
		String actual = null;
		String expect = "select name from service where id=100";
		
		List<String> paras = new LinkedList<String>();
		paras.add("name");
		paras.add("100");

		actual = SqlHelper.getFinalSql(sql, paras);
		Assert.assertTrue(actual.equals(expect));
		
		// A third parameter with no placeholder left is ignored, so the result stays the same.
		paras.add("200");
		actual = SqlHelper.getFinalSql(sql, paras);
		Assert.assertTrue(actual.equals(expect));
	}

}
