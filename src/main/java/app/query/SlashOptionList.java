/*
 * Option list that treats a slash-joined value as a multiple selection: unless it equals one of
 * five fixed group strings, it resolves to index 1 without a search.
 */
package app.query;

class SlashOptionList extends QueryOptionList {

	SlashOptionList(AbstractQueryBuilder _parent, String _query) {
		super(_parent, _query);
	}
	

	@Override
	public String normalize(String query) {
		return query;
	}

	@Override
	public int indexOfCode(String codeQuery) {
		// In the carrier list built by XbeSearchOptions, "TUID/FOX" returns 1, the "MULTI" entry,
		// while "ALL/XALL/BYE" is searched and found at index 6; a null argument throws
		// NullPointerException.
		if (!codeQuery.contains("/") ||
			codeQuery.equals("TUID/TUIA/FLYD/ATID/DIS/GULE/OFT/FOX") ||
			codeQuery.equals("TOC/NEC/OES/AIR/BU/OGE/OGO") ||
			codeQuery.equals("ALL/XALL/BYE")  ||
			codeQuery.equals("ITS/ITSB/JAHN/JAHA/TJAE/DER/MWR")  ||
			codeQuery.equals("ITS/ITSB/ITSX/JAHN/JAHA/XJAH/TJAE/TJAX/DER/MWR"))
			return super.indexOfCode(codeQuery);
		return 1;
	}
	
	/**
	 * Same rule applied to the "&param=value" form, built with toQueryValue.
	 */
	@Override
	public int indexOfQuery(String codeQuery) {
		if (!codeQuery.contains("/") ||
			codeQuery.equals(toQueryValue("TUID/TUIA/FLYD/ATID/DIS/GULE/OFT/FOX"))  ||
			codeQuery.equals(toQueryValue("TOC/NEC/OES/AIR/BU/OGE/OGO"))  ||
			codeQuery.equals(toQueryValue("ALL/XALL/BYE"))  ||
			codeQuery.equals(toQueryValue("ITS/ITSB/JAHN/JAHA/TJAE/DER/MWR"))  ||
			codeQuery.equals(toQueryValue("ITS/ITSB/ITSX/JAHN/JAHA/XJAH/TJAE/TJAX/DER/MWR")))
			return super.indexOfQuery(codeQuery);
		return 1;
		
	}
}
