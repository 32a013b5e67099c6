/*
 * Checks that SqlHelper fills each {} in order and ignores a parameter left over once the
 * placeholders run out.
 */
package cn.org.beltavex.sdp.repository.classstorage.config;

import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class SqlHelperTest {

    @Test
    public void testGetFinalSql() {
        String sql = "select {} from service where id={}";
        String actual = null, expect = "select name from service where id=100";
        List<String> paras = new LinkedList<String>();
        paras.add("name");
        paras.add("100");

        actual = SqlHelper.getFinalSql(sql, paras);
        Assert.assertTrue(actual.equals(expect));

        // With three values and two placeholders, 200 has nowhere to go, so the output must stay
        // exactly as before.
        paras.add("200");// extra parameter
        actual = SqlHelper.getFinalSql(sql, paras);
        Assert.assertTrue(actual.equals(expect));
    }
}
