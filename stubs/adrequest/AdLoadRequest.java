// Stand-in for the Mobile Ads AdRequest as the loader takes it: it hands over its request data.
package adrequest;

public final class AdLoadRequest {

	private final Object requestData;

	public AdLoadRequest(Object requestData) {
		this.requestData = requestData;
	}

	public Object getRequestData() {
		return requestData;
	}
}
