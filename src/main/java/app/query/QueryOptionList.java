/*
 * Extends the option list with the "&param=code" form built from queryParam: indexes convert to
 * query fragments, and bare codes or fragments convert back to the first matching index, or 0 when
 * none matches.
 */
package app.query;

public class QueryOptionList extends OptionList {
		
	QueryOptionList(AbstractQueryBuilder _parent, String _query) {
		super(_parent, _query);
	}

	/**
	 * A result of 0 is ambiguous, since it means either the first option matched or nothing did.
	 */
	@Override
	public int indexOfCode(String codeQuery) {
		String query = normalize(codeQuery);
		int count = options.length;
		int index = 0;
		while (index < count) {
			if (options[index].code.equals(query)) {
				return index;
			}
			++index;
		}
		return 0;
	}
		
	/**
	 * Compares against the full "&param=code" form. In the rating list, "&MINRATING=4.5" gives 4.
	 * No match gives 0.
	 */
	public int indexOfQuery(String codeQuery) {
		String query = normalize(codeQuery);
		int count = options.length;
		int index = 0;
		while (index < count) {
			Option entry = options[index];
			if ( ("&"+ queryParam +"="+ entry.code).equals(query)) {
				return index;
			}
			++index;
		}
		return 0;
	}

	/**
	 * An out-of-range index gives an empty value, such as "&MINRATING=" in the rating list.
	 */
	public String toQueryParam(int index) {
		return ((0 <= index) && (index < options.length)) ?  "&"+ queryParam +"="+ options[index].code : "&"+ queryParam +"=";
	}
	
	public String toQueryValue(String codeValue) {
		return (codeValue != null) ? "&"+ queryParam +"="+ codeValue : "&"+ queryParam +"=";
	}

}
