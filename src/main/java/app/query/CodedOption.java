/*
 * Option that also carries a sub code, matched by DestinationOptions.findIndex.
 */
package app.query;

class CodedOption extends Option {

	protected final String subCode;

	public CodedOption(String codeQuery, String subCode, String label) {
		super(codeQuery, label);
		this.subCode = subCode;
	}

}
