/*
 * Checks that an ExtendableSavedState written to a Parcel brings back its named Bundles and its
 * nested superstate chain. read restores either through the plain creator or through the
 * ClassLoaderCreator variant. The test runs both on the same state, so either path must restore
 * identical contents, with sheet, added first, at index 0.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

	private static ExtendableSavedState read(ExtendableSavedState state, ClassLoader loader) {
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The cast requires CREATOR to implement ClassLoaderCreator; a plain Creator would throw
		// ClassCastException here.
		ExtendableSavedState back = loader == null ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
				: ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR).createFromParcel(parcel, loader);
		parcel.recycle();
		return back;
	}

	@Test
	public void namedStatesAndTheSuperStateComeBack() {
		// Nesting one state in another checks that the superstate is itself written and read back,
		// down to EMPTY_STATE.
		ExtendableSavedState state = new ExtendableSavedState(new ExtendableSavedState(AbsSavedState.EMPTY_STATE));
		Bundle sheet = new Bundle();
		sheet.putBoolean("expanded", true);
		Bundle fab = new Bundle();
		fab.putInt("visibility", 8);
		state.states.put("sheet", sheet);
		state.states.put("fab", fab);
		for (ClassLoader loader : new ClassLoader[]{null, getClass().getClassLoader()}) {
			ExtendableSavedState back = read(state, loader);
			assertEquals(2, back.states.size());
			assertEquals("sheet", back.states.keyAt(0));
			assertEquals(true, back.states.valueAt(0).getBoolean("expanded"));
			assertEquals(8, back.states.valueAt(1).getInt("visibility"));
			assertEquals(AbsSavedState.EMPTY_STATE, ((ExtendableSavedState) back.getSuperState()).getSuperState());
		}
	}
}
