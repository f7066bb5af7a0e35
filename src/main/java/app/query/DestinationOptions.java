/*
 * Option list of region code and sub-code pairs, found by both parts together.
 */
package app.query;

public class DestinationOptions extends OptionList {
		
	private final String detailKey;
		
	DestinationOptions(AbstractQueryBuilder _parent, String region, String format) {
		super(_parent, region);
		detailKey = format;
	}

	public String getSubCode(int index) {
		return ((0 <= index) && (index < options.length)) ? ((CodedOption) options[index]).subCode : "";
	}

	/**
	 * The first entry matching both codes wins, and no match gives 0; only the region passes
	 * through normalize. In the full destination list, ("DS", "MUC") gives 16.
	 */
	public int findIndex(String region, String format) {
		String regionQuery = normalize(region);
		int count = options.length;
		int index = 0;
		while (index < count) {
			CodedOption entry = (CodedOption) options[index];
			if (entry.code.equals(regionQuery) &&
				entry.subCode.equals(format)) {
					return index;
			}
			++index;
		}
		return 0;
	}
	
}
