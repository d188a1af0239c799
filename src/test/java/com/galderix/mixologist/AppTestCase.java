package com.galderix.mixologist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galderix.mixologist.db.Database;
import com.galderix.mixologist.db.Drink;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does. Each test gets a fresh app folder, so the singletons left
 * by an earlier test in the same sandbox are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void forgetEarlierApp() throws Exception {
		for (Class<?> owner : new Class<?>[] {Database.class, Drink.class}) {
			Field field = owner.getDeclaredField(owner == Database.class ? "instance" : "db");
			field.setAccessible(true);
			if (field.get(null) != null) {
				((Database) field.get(null)).close();
				field.set(null, null);
			}
		}
	}

	/** Launches Mixologist and follows it to the home screen. */
	protected HomeActivity launch() {
		Robolectric.buildActivity(Mixologist.class).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
	}

	/** Starts the screen that from last asked for, checking that it is of the given class. */
	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
