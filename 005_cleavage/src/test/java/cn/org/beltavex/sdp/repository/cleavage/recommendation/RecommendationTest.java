package cn.org.beltavex.sdp.repository.cleavage.recommendation;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class RecommendationTest {

	/** The services with the best average rating on the criterion come first, n of them. */
	@Test
	public void testAverage() throws Exception {
		MemoryDb.reset();
		MemoryDb.execute("insert into feedBack (jobId, serviceId, price, stability) values "
				+ "(1, 7, 2, 5), (1, 7, 4, 5), (1, 8, 5, 1), (1, 9, 1, 3), (1, 9, 1, 3)");
		Assert.assertEquals(Arrays.asList(8L, 7L), new Recommendation().average(2, Preference.price));
		Assert.assertEquals(Arrays.asList(7L, 9L, 8L), new Recommendation().average(5, Preference.stability));
	}

	/** average gives the connection of its feedback session back. */
	@Test
	public void testAverageClosesItsConnection() throws Exception {
		MemoryDb.reset();
		new Recommendation().average(2, Preference.price);
		int open = MemoryDb.connections();
		new Recommendation().average(2, Preference.price);
		Assert.assertEquals(open, MemoryDb.connections());
	}
}
