// Stand-in for Play services' result holder: receives the result of a call.
package api;

public interface ResultConsumer<T> {
	void setResult(T result);
}
