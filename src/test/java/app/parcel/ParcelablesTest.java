/*
 * Round-trips each of the package's Parcelable types through a Parcel and compares what comes
 * back. roundTrip also asserts that the creator consumed exactly the bytes that were written, so a
 * reader that stops early fails even when the values match. Nested types are built from section
 * and document, so one SearchDocument is checked both alone and inside TypedData. A second test
 * writes a hand-made object with unknown field ids, and a third checks ResultBuilder's defaults.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import util.parcel.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

	static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data. Without this rewind,
		// createFromParcel would start past everything written.
		parcel.setDataPosition(0);
		T back = creator.createFromParcel(parcel);
		assertEquals(parcel.dataSize(), parcel.dataPosition());
		parcel.recycle();
		return back;
	}

	private static IntBundleParcel section(int index, String key, String value) {
		Bundle extras = new Bundle();
		extras.putString(key, value);
		return new IntBundleParcel(index, extras);
	}

	private static SearchDocument document() {
		// The second section has null extras, so the round trip also covers a null Bundle.
		return new SearchDocument("de.lanrarel.travelwizard", "searches", true, 3, false, "app://search/1",
				new IntBundleParcel[]{section(1, "ziel", "PMI"), new IntBundleParcel(2, null)}, "schema", new BooleanFlag(true));
	}

	@Test
	public void eachParcelableReadsBackEqual() {
		assertEquals(document(), roundTrip(document(), SearchDocument.CREATOR));
		assertEquals(new BooleanFlag(true), roundTrip(new BooleanFlag(true), BooleanFlag.CREATOR));
		assertEquals(section(4, "a", "b"), roundTrip(section(4, "a", "b"), IntBundleParcel.CREATOR));
		assertEquals(new ScopeEntry("read"), roundTrip(new ScopeEntry("read"), ScopeEntry.CREATOR));
		TypedData data = new TypedData("blob", document(), 7, new byte[]{1, 2, 3});
		TypedData dataBack = roundTrip(data, TypedData.CREATOR);
		assertEquals("blob", dataBack.type);
		assertEquals(document(), dataBack.document);
		assertEquals(7, dataBack.value);
		assertArrayEquals(new byte[]{1, 2, 3}, dataBack.bytes);

		ScopedAccess scope = new ScopedAccess(new ScopeEntry[]{new ScopeEntry("read"), new ScopeEntry("write")}, "travel", true,
				new Account("user@example.com", "com.example"));
		assertEquals(scope, roundTrip(scope, ScopedAccess.CREATOR));
		DocumentId id = new DocumentId("pkg", "corpus", "app://1");
		// DocumentId and UsageInfo are compared by toString, so they are checked only as far as
		// their string forms show.
		assertEquals(id.toString(), roundTrip(id, DocumentId.CREATOR).toString());
		UsageInfo usage = new UsageInfo(id, 1234L, 2, "ns", scope, true, 5, 1, "corpus");
		UsageInfo usageBack = roundTrip(usage, UsageInfo.CREATOR);
		assertEquals(usage.toString(), usageBack.toString());
		assertEquals(scope, usageBack.scope);
		assertEquals(5, usageBack.score);

		StatusResult result = new StatusResult(new Status(3, "partly"), Arrays.asList(usage), new String[]{"a", "b"});
		StatusResult resultBack = roundTrip(result, StatusResult.CREATOR);
		assertEquals(new Status(3, "partly"), resultBack.getStatus());
		assertEquals(usage.toString(), resultBack.results.get(0).toString());
		assertArrayEquals(new String[]{"a", "b"}, resultBack.names);
	}

	@Test
	public void unknownFieldsAreSkippedAndMissingOnesDefault() {
		Parcel parcel = Parcel.obtain();
		// pos is handed back to finishObjectHeader to close the object that the fields between the
		// two calls belong to.
		int pos = ParcelWriter.beginObjectHeader(parcel);
		// Ids 99 and 98 are not SearchDocument fields and must be skipped. Id 1 is read as
		// packageName.
		ParcelWriter.writeString(parcel, 99, "from a newer writer", false);
		ParcelWriter.writeString(parcel, 1, "pkg", false);
		ParcelWriter.writeLong(parcel, 98, 5L);
		ParcelWriter.finishObjectHeader(parcel, pos);
		parcel.setDataPosition(0);
		SearchDocument read = SearchDocument.CREATOR.createFromParcel(parcel);
		assertEquals("pkg", read.packageName);
		// Fields absent from the parcel keep their defaults: version 1, and sections stays null.
		assertEquals(1, read.version);
		assertNull(read.sections);
		parcel.recycle();
	}

	@Test
	public void builderMakesTheDocumentItsCallerSets() {
		// Unlike a parcel without sections, a built document gets an empty sections array rather
		// than null.
		SearchDocument built = new ResultBuilder("name").withType("text").withEnabled(false).build();
		assertEquals("name", built.packageName);
		assertEquals("text", built.corpusName);
		assertEquals(false, built.indexed);
		assertEquals(1, built.version);
		assertEquals(0, built.sections.length);
	}
}
