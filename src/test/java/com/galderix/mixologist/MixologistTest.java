package com.galderix.mixologist;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.galderix.mixologist.db.Database;

import org.junit.Test;

public class MixologistTest extends AppTestCase {

	@Test
	public void launcherOpensHomeScreen() {
		HomeActivity home = launch();
		ListView list = home.findViewById(R.id.homeListView);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Martini", Database.getInstance(Mixologist.ctx).getDrinkWithPrimaryKey(1).name);
	}
}
