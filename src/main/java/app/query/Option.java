/*
 * Immutable pair of a code used in query values and a display label.
 */
package app.query;

class Option {

	public final String code;
	public final String label;
	
	public Option(String codeQuery, String label) {
		this.code = codeQuery;
		this.label = label;
	}

}
