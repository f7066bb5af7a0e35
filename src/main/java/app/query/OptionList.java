package app.query;

/**
 * options stays null until a builder assigns it, and every lookup reads options.length.
 */
public class OptionList {
	
	final AbstractQueryBuilder parent;
	protected final String queryParam;
	protected Option[] options = null;

	OptionList(AbstractQueryBuilder parent, String param) {
		this.parent = parent;
		queryParam = param;
	}
	
	/**
	 * Removes every occurrence: with param MINRATING, "&MINRATING=4" becomes "4". Null stays null.
	 */
	private String stripParamPrefix(String query)  {
		return (query != null) ? query.replace("&"+ queryParam +"=", "") : null;
	}

	/**
	 * Hook to normalize a query value before it is looked up.
	 * @param text Query value as supplied by the caller.
	 * @return The normalized value; unchanged by default.
	 */
	public String normalize(String text) { return text; }

	/**
	 * Returns 0 both for no match and for a match on the first entry.
	 */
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
		
	public String getCode(int index) {
		return ((0 <= index) && (index < options.length)) ? options[index].code : "";
	}
			
	public String getLabel(int index) {
		return ((0 <= index) && (index < options.length)) ? options[index].label : "";
	}

	/**
	 * Returns null for null input and a one-element array for an exact code. Only "|" is escaped;
	 * any other separator is used as a regular expression. Text that already contains "#§#" turns
	 * into the separator.
	 */
	public String[] splitValues(String codeQuery, String separator) {

		String data = stripParamPrefix(codeQuery);

		// first look for single match
		String[] result = null;
		boolean contained = false;
		for (Option option : options) {
			if (option.code.equals(data)) {
				result = new String[] { data };
				contained = true;
				break;
			}
		}

		if (!contained) {
			
			// check for complex match; codes that contain the separator are masked before splitting

			for (Option option : options) {
				if (data != null && option.code.contains(separator)) {
					String swapped = separator.equals("|") ? option.code.replaceAll("\\" + separator, "#§#")
							:  option.code.replaceAll(separator, "#§#");
					data = data.replace(option.code, swapped);
				}
			}
			
			if (data != null) { 
				result = separator.equals("|") ? data.split("\\" + separator) : data.split(separator);
			}
			if (result != null) {
				for (int index = 0; index < result.length; ++index) {
					result[index] = result[index].replaceAll("#§#", separator);
				}		
			}
		}

		return result;
	}

	
	public String[] getLabels() {
		String[] items = new String[options.length];
		{
			for (int index = 0; index < items.length; ++index) {
				items[index] = options[index].label; 
			}
		}
		return items;
	}
	
	/** Code and label pairs of all options except the first two. */
	public String[][] getPairs() {
		// Needs at least two options; exactly two gives an empty array.
		String[][] items = new String[options.length - 2][2];
		{
			for (int index = 0, offset = 2; offset < options.length; ++ index, ++offset) {
				Option entry = options[offset];
				items[index][0] = entry.code;
				items[index][1] = entry.label;
				
			}
		}
		return items;
	}
				
}
