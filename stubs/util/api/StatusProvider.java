// Stand-in for Play services' Result: something that carries a Status.
package util.api;

import com.google.android.gms.common.api.Status;

public interface StatusProvider {
	Status getStatus();
}
